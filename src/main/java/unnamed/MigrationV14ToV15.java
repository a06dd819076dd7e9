package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;


/**
 * Recreates the tables with their foreign keys and copies the existing rows over.
 */
public class MigrationV14ToV15 extends Migration {
    public MigrationV14ToV15() {
        super(14, 15);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Foreign keys stay off for the whole rebuild. With them on, the copies would be checked
        // against parents not yet rebuilt. Dropping the old points table would also run points_X's
        // ON DELETE SET NULL and clear the copied parent_point values.
        // turn off foreign keys for this session
        db.execSQL("PRAGMA foreign_keys = OFF");

        // SQLite's ALTER TABLE cannot add foreign keys, so each table is rebuilt by create, copy,
        // drop and rename. Parents go first: caches, then variables and points, then formulas and
        // variable_functions. References name the final tables and resolve once each rename is
        // done. The composite reference from variable_functions relies on unique_variable_idx over
        // variables(cachecode, name). Inserts without a column list depend on the SELECT order
        // matching the declared column order. Dropping a table drops its indexes too, which frees
        // the same index names for recreation.
        db.execSQL(
                "CREATE TABLE caches_X (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "gccode TEXT UNIQUE NOT NULL, " +
                "title TEXT NOT NULL," +
                "description TEXT," +
                "locusid INTEGER DEFAULT 0 NOT NULL," +
                "check_embed INTEGER DEFAULT 1 NOT NULL" +
                ");"
        );
        // migrate old table data
        db.execSQL("INSERT INTO caches_X " +
                "SELECT _id, gccode, title, description, locusid, check_embed FROM caches");
        // destroy old table
        db.execSQL("DROP TABLE caches");
        // rename migration table to old table
        db.execSQL("ALTER TABLE caches_X RENAME TO caches");
        // this one is the old index
        db.execSQL("CREATE UNIQUE INDEX unique_caches_idx ON caches(gccode)");


        // ***    create replacement table for variables
        db.execSQL(
                "CREATE TABLE variables_X (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "cachecode TEXT NOT NULL REFERENCES caches (gccode) ON DELETE CASCADE, " +
                "name TEXT NOT NULL, " +
                "value TEXT, " +
                "predef INTEGER DEFAULT 0 NOT NULL, " +
                "note TEXT" +
                ");"
        );

        // migrate old table data
        db.execSQL(
                "INSERT INTO variables_X " +
                "SELECT _id, cachecode, name, value, predef, note FROM variables"
        );
        // destroy old table
        db.execSQL("DROP TABLE variables");
        // rename migration table to old table
        db.execSQL("ALTER TABLE variables_X RENAME TO variables");
        // this one is the old index
        db.execSQL("CREATE UNIQUE INDEX unique_variable_idx ON variables(cachecode,name);");


        // ***    create replacement table for points
        db.execSQL(
                "CREATE TABLE points_X (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "cachecode TEXT NOT NULL REFERENCES caches (gccode) ON DELETE CASCADE, " +
                "type TEXT DEFAULT 'c' NOT NULL, " +
                "gccode TEXT UNIQUE NOT NULL, " +
                "final INTEGER DEFAULT 0 NOT NULL, " +
                "isHeader INTEGER DEFAULT 0 NOT NULL, " +
                "locusid INTEGER DEFAULT 0 NOT NULL, " +
                "name TEXT," +
                "text TEXT, " +
                "sorting INTEGER DEFAULT 1 NOT NULL, " +
                "parent_point TEXT REFERENCES points (gccode) ON DELETE SET NULL" +
                ");"
        );

        // migrate old table data
        db.execSQL(
                "INSERT INTO points_X " +
                "(_id, cachecode, type, gccode, final, isHeader, locusid, name, text, sorting, parent_point) " +
                "SELECT _id, cachecode, type, gccode, final, isHeader, locusid, name, text, sorting, parent_point FROM points"
        );

        // destroy old table
        db.execSQL("DROP TABLE points");
        // rename migration table to old table
        db.execSQL("ALTER TABLE points_X RENAME TO points");
        // recreate the indexes
        db.execSQL("CREATE UNIQUE INDEX unique_points_idx ON points(gccode);");
        // Indexes on referencing columns let SET NULL and CASCADE find child rows without scanning
        // the whole table.
        db.execSQL("CREATE INDEX index_points_parent_point ON points(parent_point);");
        db.execSQL("CREATE INDEX index_points_cachecode ON points(cachecode);");


        // ***    create replacement table for formulas
        db.execSQL(
                "CREATE TABLE formulas_X (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "cachecode TEXT NOT NULL REFERENCES caches (gccode) ON DELETE CASCADE, " +
                "pointcode TEXT NOT NULL REFERENCES points (gccode) ON DELETE CASCADE, " +
                "text TEXT NOT NULL, " +
                "text_modified TEXT, " +
                "mode TEXT NOT NULL " +
                ");"
        );


        // migrate old table data
        db.execSQL(
                "INSERT INTO formulas_X (_id, cachecode, pointcode, text, text_modified, mode) SELECT _id, cachecode, pointcode, text, text_modified, mode FROM formulas"
        );

        // destroy old table
        db.execSQL("DROP TABLE formulas");
        // rename migration table to old table
        db.execSQL("ALTER TABLE formulas_X RENAME TO formulas");
        // these two are the old indexes
        db.execSQL("CREATE UNIQUE INDEX unique_formula_idx ON formulas(pointcode,mode);");
        // Supports cascading deletes from caches into formulas.
        db.execSQL("CREATE INDEX index_formulas_cachecode ON formulas(cachecode);");

        // ***    create replacement table for variable_functions
        db.execSQL(
                "CREATE TABLE variable_functions_X (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "cachecode TEXT NOT NULL, " +
                "var_name TEXT NOT NULL, " +
                "function INTEGER DEFAULT 0 NOT NULL," +
                "function_params TEXT," +
                "sorting INTEGER DEFAULT 0 NOT NULL, " +
                "FOREIGN KEY (cachecode, var_name) REFERENCES variables(cachecode, name) ON DELETE CASCADE" +
                ");"
        );

        // migrate old table data
        db.execSQL(
                "INSERT INTO variable_functions_X SELECT _id, cachecode, var_name, function, function_params, sorting FROM variable_functions"
        );
        // destroy old table
        db.execSQL("DROP TABLE variable_functions");
        // rename migration table to old table
        db.execSQL("ALTER TABLE variable_functions_X RENAME TO variable_functions");
        // this is the old index

        db.execSQL("CREATE INDEX index_variable_functions_cachecode_var_name ON variable_functions(cachecode, var_name);");

        // re-enable foreign keys for rest of session
        db.execSQL("PRAGMA foreign_keys = ON");
    }
}
