/*
 * Builds Room's insert, delete and update statements for the `variable_functions` table. Insert
 * and update share bindColumns for positions 1 to 6, and update binds the row's id again as
 * position 7 for its WHERE clause.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;


/**
 * DAO for the `variable_functions` table.
 */
public final class ItemListDao extends AdapterDao<VariableRecord> {

    public ItemListDao(RoomDatabase database) {
        super(database);
        insertAdapter = new EntityInsertionAdapter<VariableRecord>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid for
                // unsaved records. OR IGNORE makes a conflicting row be skipped rather than fail.
                return "INSERT OR IGNORE INTO `variable_functions` (`_id`,`cachecode`,`var_name`,`function`,`function_params`,`sorting`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VariableRecord value) {
                bindColumns(stmt, value);
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<VariableRecord>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `variable_functions` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VariableRecord value) {
                // Deletion matches on the id alone; the other fields play no part.
                stmt.bindLong(1, value.id);
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<VariableRecord>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail this statement; position 7 is the
                // current id, so the row is found even though SET also rewrites `_id`.
                return "UPDATE OR ABORT `variable_functions` SET `_id` = ?,`cachecode` = ?,`var_name` = ?,`function` = ?,`function_params` = ?,`sorting` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VariableRecord value) {
                bindColumns(stmt, value);
                stmt.bindLong(7, value.id);
            }
        };
    }

    /** Binds positions 1 to 6 in the column order of the queries. */
    static void bindColumns(SupportSQLiteStatement stmt, VariableRecord value) {
        stmt.bindLong(1, value.id);
        bindText(stmt, 2, value.cacheCode);
        bindText(stmt, 3, value.varName);
        stmt.bindLong(4, value.functionType.id);
        bindText(stmt, 5, value.params);
        stmt.bindLong(6, value.sorting);
    }
}
