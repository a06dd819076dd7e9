package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

/**
 * DAO for the `variables` table. Every write runs in its own transaction.
 */
public final class ListItemDao extends EntityDao<Descriptor2> {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Descriptor2> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<Descriptor2> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<Descriptor2> updateAdapter;

    public ListItemDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<Descriptor2>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `variables` (`_id`,`cachecode`,`name`,`value`,`note`,`predef`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Descriptor2 value) {
                bindColumns(stmt, value);
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<Descriptor2>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `variables` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Descriptor2 value) {
                stmt.bindLong(1, value.id);
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<Descriptor2>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `variables` SET `_id` = ?,`cachecode` = ?,`name` = ?,`value` = ?,`note` = ?,`predef` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Descriptor2 value) {
                bindColumns(stmt, value);
                stmt.bindLong(7, value.id);
            }
        };
    }

    /** Binds positions 1 to 6 in the column order of the queries. */
    static void bindColumns(SupportSQLiteStatement stmt, Descriptor2 value) {
        stmt.bindLong(1, value.id);
        bindText(stmt, 2, value.cacheCode);
        bindText(stmt, 3, value.name);
        bindText(stmt, 4, value.value);
        bindText(stmt, 5, value.note);
        stmt.bindLong(6, value.predef ? 1 : 0);
    }

    static void bindText(SupportSQLiteStatement stmt, int index, String text) {
        if (text == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, text);
        }
    }

    @Override
    public long insert(Descriptor2 entity) {
        database.beginTransaction();
        try {
            long id = insertAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Long> insert(List<Descriptor2> list) {
        database.beginTransaction();
        try {
            List<Long> ids = insertAdapter.insertAndReturnIdsList(list);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(Descriptor2 entity) {
        database.beginTransaction();
        try {
            updateAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(List<Descriptor2> list) {
        database.beginTransaction();
        try {
            updateAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(Descriptor2 entity) {
        database.beginTransaction();
        try {
            deleteAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(List<Descriptor2> list) {
        database.beginTransaction();
        try {
            deleteAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
