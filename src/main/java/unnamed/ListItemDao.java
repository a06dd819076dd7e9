/*
 * Builds Room's insert, delete and update statements for the `variables` table. Insert and update
 * share bindColumns for positions 1 to 6, and update adds the row's id as position 7 for its WHERE
 * clause.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;


/**
 * DAO for the `variables` table.
 */
public final class ListItemDao extends AdapterDao<VariableEntity> {

    public ListItemDao(RoomDatabase database) {
        super(database);
        insertAdapter = new EntityInsertionAdapter<VariableEntity>(database) {
            @Override
            public String createQuery() {
                // An id of 0 becomes NULL through nullif, so SQLite picks a new rowid; OR IGNORE
                // skips a row that would violate a constraint instead of failing.
                return "INSERT OR IGNORE INTO `variables` (`_id`,`cachecode`,`name`,`value`,`note`,`predef`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VariableEntity value) {
                bindColumns(stmt, value);
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<VariableEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `variables` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VariableEntity value) {
                // Rows are deleted by id only.
                stmt.bindLong(1, value.id);
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<VariableEntity>(database) {
            @Override
            public String createQuery() {
                // Position 7 holds the existing id that selects the row; OR ABORT fails the
                // statement on a constraint conflict.
                return "UPDATE OR ABORT `variables` SET `_id` = ?,`cachecode` = ?,`name` = ?,`value` = ?,`note` = ?,`predef` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VariableEntity value) {
                bindColumns(stmt, value);
                stmt.bindLong(7, value.id);
            }
        };
    }

    /** Binds positions 1 to 6 in the column order of the queries. */
    static void bindColumns(SupportSQLiteStatement stmt, VariableEntity value) {
        stmt.bindLong(1, value.id);
        bindText(stmt, 2, value.cacheCode);
        bindText(stmt, 3, value.name);
        bindText(stmt, 4, value.value);
        bindText(stmt, 5, value.note);
        stmt.bindLong(6, value.predef ? 1 : 0);
    }
}
