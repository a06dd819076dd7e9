/*
 * Lays out and verifies the Room schema of five linked tables for RoomOpenHelper. createAllTables
 * runs one CREATE statement per table and index. onValidateSchema rebuilds the same shape as
 * TableInfo objects, compares each with what TableInfo.read finds in the live file, and stops at
 * the first table that differs. onOpen turns on SQLite foreign key enforcement before passing the
 * connection to the database object. caches is the root, keyed by its unique gccode: variables and
 * points hang off it, formulas hangs off caches and points, and variable_functions hangs off
 * variables by a two-column key.
 */
package unnamed;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import locus.addon.mcs.database.AppDatabase_Impl;

/**
 * Creates and checks the schema of five tables: caches, variables, points, formulas and
 * variable_functions. The definitions in createAllTables and onValidateSchema describe the same
 * schema and must change together.
 */
public class AppDatabaseDelegate extends RoomOpenHelper.Delegate {
    /**
     * Receives each opened connection through onOpened; the create, drop and validate steps do not
     * use it.
     */
    public final AppDatabase_Impl database;

    /**
     * The version is passed unchanged to the Room delegate base, and the database object is kept
     * for onOpen.
     */
    public AppDatabaseDelegate(final AppDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(final SupportSQLiteDatabase db) {
        // IF NOT EXISTS on every statement lets this run over an existing file without error. The
        // AUTOINCREMENT _id is the row key, but other tables link to caches through gccode rather
        // than _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `caches` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gccode` TEXT NOT NULL, `title` TEXT NOT NULL, `locusid` INTEGER NOT NULL, `locusPackage` TEXT, `description` TEXT, `check_embed` INTEGER NOT NULL)");
        // SQLite accepts a column as a foreign key parent only if it is a primary key or has a
        // unique index, so this index is what lets variables, points and formulas reference
        // caches.gccode. It also rejects a second cache with the same gccode.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `unique_caches_idx` ON `caches` (`gccode`)");
        // ON DELETE CASCADE removes a cache's variables when the cache row is deleted, but only
        // while foreign keys are on (see onOpen).
        db.execSQL("CREATE TABLE IF NOT EXISTS `variables` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cachecode` TEXT NOT NULL, `name` TEXT NOT NULL, `value` TEXT, `note` TEXT, `predef` INTEGER NOT NULL, FOREIGN KEY(`cachecode`) REFERENCES `caches`(`gccode`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Allows one variable per name within a cache, and is the unique parent key that
        // variable_functions refers to by (cachecode, var_name).
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `unique_variable_idx` ON `variables` (`cachecode`, `name`)");
        // parent_point refers back into points by gccode. Deleting a parent point sets
        // parent_point to null in its children instead of deleting them, while deleting a cache
        // deletes its points.
        db.execSQL("CREATE TABLE IF NOT EXISTS `points` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cachecode` TEXT NOT NULL, `type` TEXT NOT NULL, `gccode` TEXT NOT NULL, `final` INTEGER NOT NULL, `isHeader` INTEGER NOT NULL, `locusid` INTEGER NOT NULL, `name` TEXT, `text` TEXT, `sorting` INTEGER NOT NULL, `parent_point` TEXT, FOREIGN KEY(`cachecode`) REFERENCES `caches`(`gccode`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`parent_point`) REFERENCES `points`(`gccode`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Both the self-reference on parent_point and formulas.pointcode need this unique gccode
        // to resolve.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `unique_points_idx` ON `points` (`gccode`)");
        // These two plain indexes cover the child columns of the foreign keys, so a cascade or SET
        // NULL on a cache or point delete can find the matching rows without scanning the whole
        // table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_points_cachecode` ON `points` (`cachecode`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_points_parent_point` ON `points` (`parent_point`)");
        // A formula is removed when either its cache or its point is deleted, so a cache delete
        // reaches formulas both directly and through points.
        db.execSQL("CREATE TABLE IF NOT EXISTS `formulas` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `mode` TEXT NOT NULL, `cachecode` TEXT NOT NULL, `pointcode` TEXT NOT NULL, `text_modified` TEXT, `text` TEXT NOT NULL, FOREIGN KEY(`cachecode`) REFERENCES `caches`(`gccode`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`pointcode`) REFERENCES `points`(`gccode`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // At most one formula per point and mode; inserting a second row with the same pair fails.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `unique_formula_idx` ON `formulas` (`pointcode`, `mode`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_formulas_cachecode` ON `formulas` (`cachecode`)");
        // The composite key pairs cachecode with variables.cachecode and var_name with
        // variables.name. Deleting a cache therefore cascades from caches to variables to
        // variable_functions. The column named function is backtick-quoted like the others.
        db.execSQL("CREATE TABLE IF NOT EXISTS `variable_functions` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cachecode` TEXT NOT NULL, `var_name` TEXT NOT NULL, `function` INTEGER NOT NULL, `function_params` TEXT, `sorting` INTEGER NOT NULL, FOREIGN KEY(`cachecode`, `var_name`) REFERENCES `variables`(`cachecode`, `name`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_variable_functions_cachecode_var_name` ON `variable_functions` (`cachecode`, `var_name`)");
        // room_master_table holds the schema identity hash that Room checks when the database is
        // opened. INSERT OR REPLACE on a fixed id keeps it to one row, so the hash written here
        // has to stay in step with the schema above.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '71289bdc762a9db530b4f8aa65dffcad')");
    }

    @Override
    public void dropAllTables(final SupportSQLiteDatabase db) {
        // SQLite drops a table's indexes along with it, so only the tables are listed;
        // room_master_table is not dropped here.
        for (String table : new String[] {"caches", "variables", "points", "formulas", "variable_functions"}) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    /**
     * Nothing extra is done after the tables are created.
     */
    @Override
    public void onCreate(final SupportSQLiteDatabase db) {
    }

    /**
     * Foreign keys are switched on for every connection, so the ON DELETE rules apply.
     */
    @Override
    public void onOpen(final SupportSQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_keys = ON");
        database.onOpened(db);
    }

    /**
     * Checks tables in the order caches, variables, points, formulas, variable_functions and
     * returns a failed result naming the first one whose live shape differs; the tables after it
     * are not checked. Column arguments are name, SQL type, not-null flag, primary key position (1
     * for _id, 0 elsewhere) and default value. For example, locusPackage is TEXT with notNull
     * false because its CREATE statement has no NOT NULL.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // The capacity only sizes the map. What matters is that the entries match the CREATE
        // statement column for column.
        final HashMap<String, TableInfo.Column> _columnsCaches = new HashMap<String, TableInfo.Column>(7);
        _columnsCaches.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaches.put("gccode", new TableInfo.Column("gccode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaches.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaches.put("locusid", new TableInfo.Column("locusid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaches.put("locusPackage", new TableInfo.Column("locusPackage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaches.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaches.put("check_embed", new TableInfo.Column("check_embed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // caches declares no foreign keys, so the expected set is empty. A foreign key added to
        // the live table would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaches = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaches = new HashSet<TableInfo.Index>(1);
        _indicesCaches.add(new TableInfo.Index("unique_caches_idx", true, Arrays.asList("gccode")));
        final TableInfo _infoCaches = new TableInfo("caches", _columnsCaches, _foreignKeysCaches, _indicesCaches);
        // TableInfo.read describes the table as it exists in db, including columns, foreign keys
        // and indices, for equals to compare against.
        final TableInfo _existingCaches = TableInfo.read(db, "caches");
        if (!_infoCaches.equals(_existingCaches)) {
            // The message names the table and its entity class, then prints the expected and found
            // descriptions one after the other.
            return new RoomOpenHelper.ValidationResult(false, "caches(locus.addon.mcs.database.data.CacheData).\n"
                    + " Expected:\n" + _infoCaches + "\n"
                    + " Found:\n" + _existingCaches);
        }
        final HashMap<String, TableInfo.Column> _columnsVariables = new HashMap<String, TableInfo.Column>(6);
        _columnsVariables.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariables.put("cachecode", new TableInfo.Column("cachecode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariables.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariables.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariables.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariables.put("predef", new TableInfo.Column("predef", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVariables = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes the referenced table, the ON DELETE action, the ON UPDATE action, then
        // the child and parent column lists. CASCADE and NO ACTION here mirror the variables
        // CREATE statement.
        _foreignKeysVariables.add(new TableInfo.ForeignKey("caches", "CASCADE", "NO ACTION", Arrays.asList("cachecode"), Arrays.asList("gccode")));
        final HashSet<TableInfo.Index> _indicesVariables = new HashSet<TableInfo.Index>(1);
        // Index columns are compared in order, so (cachecode, name) must keep the order used when
        // unique_variable_idx is created.
        _indicesVariables.add(new TableInfo.Index("unique_variable_idx", true, Arrays.asList("cachecode", "name")));
        final TableInfo _infoVariables = new TableInfo("variables", _columnsVariables, _foreignKeysVariables, _indicesVariables);
        final TableInfo _existingVariables = TableInfo.read(db, "variables");
        if (!_infoVariables.equals(_existingVariables)) {
            return new RoomOpenHelper.ValidationResult(false, "variables(locus.addon.mcs.database.data.VariableData).\n"
                    + " Expected:\n" + _infoVariables + "\n"
                    + " Found:\n" + _existingVariables);
        }
        final HashMap<String, TableInfo.Column> _columnsPoints = new HashMap<String, TableInfo.Column>(11);
        _columnsPoints.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoints.put("cachecode", new TableInfo.Column("cachecode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoints.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoints.put("gccode", new TableInfo.Column("gccode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoints.put("final", new TableInfo.Column("final", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoints.put("isHeader", new TableInfo.Column("isHeader", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoints.put("locusid", new TableInfo.Column("locusid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoints.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoints.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoints.put("sorting", new TableInfo.Column("sorting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoints.put("parent_point", new TableInfo.Column("parent_point", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPoints = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysPoints.add(new TableInfo.ForeignKey("caches", "CASCADE", "NO ACTION", Arrays.asList("cachecode"), Arrays.asList("gccode")));
        // This self-reference with SET NULL mirrors the parent_point clause of the points table.
        _foreignKeysPoints.add(new TableInfo.ForeignKey("points", "SET NULL", "NO ACTION", Arrays.asList("parent_point"), Arrays.asList("gccode")));
        final HashSet<TableInfo.Index> _indicesPoints = new HashSet<TableInfo.Index>(3);
        _indicesPoints.add(new TableInfo.Index("unique_points_idx", true, Arrays.asList("gccode")));
        _indicesPoints.add(new TableInfo.Index("index_points_cachecode", false, Arrays.asList("cachecode")));
        _indicesPoints.add(new TableInfo.Index("index_points_parent_point", false, Arrays.asList("parent_point")));
        final TableInfo _infoPoints = new TableInfo("points", _columnsPoints, _foreignKeysPoints, _indicesPoints);
        final TableInfo _existingPoints = TableInfo.read(db, "points");
        if (!_infoPoints.equals(_existingPoints)) {
            return new RoomOpenHelper.ValidationResult(false, "points(locus.addon.mcs.database.data.PointData).\n"
                    + " Expected:\n" + _infoPoints + "\n"
                    + " Found:\n" + _existingPoints);
        }
        final HashMap<String, TableInfo.Column> _columnsFormulas = new HashMap<String, TableInfo.Column>(7);
        _columnsFormulas.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulas.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulas.put("mode", new TableInfo.Column("mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulas.put("cachecode", new TableInfo.Column("cachecode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulas.put("pointcode", new TableInfo.Column("pointcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulas.put("text_modified", new TableInfo.Column("text_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulas.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormulas = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysFormulas.add(new TableInfo.ForeignKey("caches", "CASCADE", "NO ACTION", Arrays.asList("cachecode"), Arrays.asList("gccode")));
        // Both keys cascade, matching the two ON DELETE CASCADE clauses of the formulas table.
        _foreignKeysFormulas.add(new TableInfo.ForeignKey("points", "CASCADE", "NO ACTION", Arrays.asList("pointcode"), Arrays.asList("gccode")));
        final HashSet<TableInfo.Index> _indicesFormulas = new HashSet<TableInfo.Index>(2);
        _indicesFormulas.add(new TableInfo.Index("unique_formula_idx", true, Arrays.asList("pointcode", "mode")));
        _indicesFormulas.add(new TableInfo.Index("index_formulas_cachecode", false, Arrays.asList("cachecode")));
        final TableInfo _infoFormulas = new TableInfo("formulas", _columnsFormulas, _foreignKeysFormulas, _indicesFormulas);
        final TableInfo _existingFormulas = TableInfo.read(db, "formulas");
        if (!_infoFormulas.equals(_existingFormulas)) {
            return new RoomOpenHelper.ValidationResult(false, "formulas(locus.addon.mcs.database.data.FormulaData).\n"
                    + " Expected:\n" + _infoFormulas + "\n"
                    + " Found:\n" + _existingFormulas);
        }
        final HashMap<String, TableInfo.Column> _columnsVariableFunctions = new HashMap<String, TableInfo.Column>(6);
        _columnsVariableFunctions.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariableFunctions.put("cachecode", new TableInfo.Column("cachecode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariableFunctions.put("var_name", new TableInfo.Column("var_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariableFunctions.put("function", new TableInfo.Column("function", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariableFunctions.put("function_params", new TableInfo.Column("function_params", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariableFunctions.put("sorting", new TableInfo.Column("sorting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVariableFunctions = new HashSet<TableInfo.ForeignKey>(1);
        // Column lists pair by position: cachecode to cachecode, and var_name to name.
        _foreignKeysVariableFunctions.add(new TableInfo.ForeignKey("variables", "CASCADE", "NO ACTION", Arrays.asList("cachecode", "var_name"), Arrays.asList("cachecode", "name")));
        final HashSet<TableInfo.Index> _indicesVariableFunctions = new HashSet<TableInfo.Index>(1);
        _indicesVariableFunctions.add(new TableInfo.Index("index_variable_functions_cachecode_var_name", false, Arrays.asList("cachecode", "var_name")));
        final TableInfo _infoVariableFunctions = new TableInfo("variable_functions", _columnsVariableFunctions, _foreignKeysVariableFunctions, _indicesVariableFunctions);
        final TableInfo _existingVariableFunctions = TableInfo.read(db, "variable_functions");
        if (!_infoVariableFunctions.equals(_existingVariableFunctions)) {
            return new RoomOpenHelper.ValidationResult(false, "variable_functions(locus.addon.mcs.database.data.VariableFunctionData).\n"
                    + " Expected:\n" + _infoVariableFunctions + "\n"
                    + " Found:\n" + _existingVariableFunctions);
        }
        // All five tables matched, so no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
    }


}
