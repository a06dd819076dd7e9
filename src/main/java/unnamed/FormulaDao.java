/*
 * Persists VarItem records in the `formulas` table through Room adapters that the constructor
 * builds once. Each adapter pairs an SQL string with a bind method that fills its placeholders
 * from a record. Every public method opens a transaction, runs one adapter, marks success and ends
 * the transaction in finally. If an exception is thrown, the success mark is skipped and the
 * transaction is rolled back. The single-item and list forms of insert, update and delete share
 * the same adapters, and the upsert overrides wrap the base class logic in the same transaction
 * pattern.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class FormulaDao extends EntityDao<VarItem> {
    /**
     * Database whose transactions every operation opens and closes; it is also passed to each
     * adapter so that the adapter can compile its statement.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<VarItem> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<VarItem> deletionAdapter;
    public final EntityDeletionOrUpdateAdapter<VarItem> updateAdapter;

    /**
     * Only builds the adapters; no query runs until a DAO method is called.
     */
    public FormulaDao(RoomDatabase database) {
        this.database = database;
        // Used by insert(...). Placeholders 1–7 map in order to `_id`, `type`, `mode`,
        // `cachecode`, `pointcode`, `text_modified`, `text`. Any change to the bind order must match
        // the column list in createQuery.
        insertionAdapter = new EntityInsertionAdapter<VarItem>(database) {
            // Each nullable string column is bound either as SQL NULL or as its text, because
            // bindString does not accept a null value.
            @Override
            public void bind(SupportSQLiteStatement statement, VarItem item) {
                statement.bindLong(1, item.id);
                // type and mode are dereferenced before their code is read, so both must be
                // non-null. Only a null code becomes SQL NULL.
                String type = item.type.code;
                if (type == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, type);
                }
                String mode = item.mode.code;
                if (mode == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, mode);
                }
                String cacheCode = item.cacheCode;
                if (cacheCode == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, cacheCode);
                }
                String pointCode = item.pointCode;
                if (pointCode == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, pointCode);
                }
                String textModified = item.textModified;
                if (textModified == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, textModified);
                }
                String text = item.text;
                if (text == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, text);
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL, so a record that has no id yet does not
                // store a literal 0 key. OR IGNORE skips a row that violates a constraint instead
                // of failing the statement.
                return "INSERT OR IGNORE INTO `formulas` (`_id`,`type`,`mode`,`cachecode`,`pointcode`,`text_modified`,`text`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        new EntityInsertionAdapter<VarItem>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, VarItem item) {
                statement.bindLong(1, item.id);
                String type = item.type.code;
                if (type == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, type);
                }
                String mode = item.mode.code;
                if (mode == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, mode);
                }
                String cacheCode = item.cacheCode;
                if (cacheCode == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, cacheCode);
                }
                String pointCode = item.pointCode;
                if (pointCode == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, pointCode);
                }
                String textModified = item.textModified;
                if (textModified == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, textModified);
                }
                String text = item.text;
                if (text == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, text);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `formulas` (`_id`,`type`,`mode`,`cachecode`,`pointcode`,`text_modified`,`text`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        // Deletes by `_id` alone; no other field of the item is bound, so only its id must be
        // correct.
        deletionAdapter = new EntityDeletionOrUpdateAdapter<VarItem>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, VarItem item) {
                statement.bindLong(1, item.id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `formulas` WHERE `_id` = ?";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<VarItem>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, VarItem item) {
                // Placeholder 1 is the SET value for `_id`. Binding the same id again as
                // placeholder 8 leaves the key unchanged.
                statement.bindLong(1, item.id);
                String type = item.type.code;
                if (type == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, type);
                }
                String mode = item.mode.code;
                if (mode == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, mode);
                }
                String cacheCode = item.cacheCode;
                if (cacheCode == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, cacheCode);
                }
                String pointCode = item.pointCode;
                if (pointCode == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, pointCode);
                }
                String textModified = item.textModified;
                if (textModified == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, textModified);
                }
                String text = item.text;
                if (text == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, text);
                }
                // id for the WHERE clause
                statement.bindLong(8, item.id);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw, which leaves the surrounding
                // transaction unmarked so that it rolls back.
                return "UPDATE OR ABORT `formulas` SET `_id` = ?,`type` = ?,`mode` = ?,`cachecode` = ?,`pointcode` = ?,`text_modified` = ?,`text` = ? WHERE `_id` = ?";
            }
        };
    }

    @Override
    public long insert(VarItem item) {
        // Room's check that this blocking call is not made inside a suspending (coroutine)
        // transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long id;
        try {
            // Returns the new row id; when OR IGNORE skips the row, the statement reports -1
            // instead.
            id = insertionAdapter.insertAndReturnId(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    @Override
    public void update(VarItem item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle returns the number of rows changed, and that count is discarded here; an id
            // with no matching row updates nothing and raises no error.
            updateAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsert(VarItem item) {
        // Wraps the base class upsert in one transaction, so whatever inserts or updates it
        // performs commit or roll back together.
        database.beginTransaction();
        try {
            super.upsert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsert(List<VarItem> list) {
        // The whole list is upserted in one transaction, so a failure on any element rolls back
        // the elements before it.
        database.beginTransaction();
        try {
            super.upsert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Long> insert(List<VarItem> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        List<Long> ids;
        try {
            // Ids come back in the order of the input list, one per item. For example, three items
            // give three ids, with -1 for any row that OR IGNORE skipped.
            ids = insertionAdapter.insertAndReturnIdsList(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    @Override
    public void update(List<VarItem> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All items are updated in one transaction, so a conflict on a later item also undoes
            // the earlier ones.
            updateAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(VarItem item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(List<VarItem> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Deletes each item by id within one transaction; an id that matches no row is simply
            // not counted.
            deletionAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
