/*
 * Implements the write half of EntityDao by passing each call to one of three Room statement
 * adapters. Every insert, update or delete runs inside its own database transaction through
 * inTransaction, which commits only when the adapter call returns normally. The adapter fields
 * must be assigned before the first write.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

/**
 * A DAO made of its three statements: each write runs in its own transaction.
 */
public abstract class AdapterDao<T extends Entity> extends EntityDao<T> {
    public final RoomDatabase database;
    /**
     * Public and not final: they are set after construction and are null until then, so a write
     * before that throws NullPointerException.
     */
    public EntityInsertionAdapter<T> insertAdapter;
    public EntityDeletionOrUpdateAdapter<T> deleteAdapter;
    public EntityDeletionOrUpdateAdapter<T> updateAdapter;

    protected AdapterDao(RoomDatabase database) {
        this.database = database;
    }

    /**
     * One unit of work that returns a value, so inserts can hand back ids while updates and
     * deletes hand back the adapter's row count.
     */
    interface Write<R> {
        R run();
    }

    <R> R inTransaction(Write<R> write) {
        database.beginTransaction();
        try {
            R result = write.run();
            // Reached only when run() returns; if it throws, the transaction is never marked
            // successful and endTransaction rolls it back.
            database.setTransactionSuccessful();
            return result;
        } finally {
            // In finally, so the transaction is closed on both paths and the database is not left
            // holding it open.
            database.endTransaction();
        }
    }

    @Override
    public long insert(T entity) {
        // Returns the new row id, or -1 when the insert conflicts and is ignored; EntityDao.upsert
        // relies on that -1.
        return inTransaction(() -> insertAdapter.insertAndReturnId(entity));
    }

    @Override
    public List<Long> insert(List<T> list) {
        return inTransaction(() -> insertAdapter.insertAndReturnIdsList(list));
    }

    @Override
    public void update(T entity) {
        // handle returns the number of rows changed, which is what lets the lambda fit Write; the
        // count is dropped here.
        inTransaction(() -> updateAdapter.handle(entity));
    }

    @Override
    public void update(List<T> list) {
        inTransaction(() -> updateAdapter.handleMultiple(list));
    }

    @Override
    public void delete(T entity) {
        inTransaction(() -> deleteAdapter.handle(entity));
    }

    @Override
    public void delete(List<T> list) {
        inTransaction(() -> deleteAdapter.handleMultiple(list));
    }

    /** Binds the text, or NULL for null. */
    static void bindText(SupportSQLiteStatement stmt, int index, String text) {
        // SQLite statements take NULL through bindNull, so a null string goes there instead of
        // bindString.
        if (text == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, text);
        }
    }
}
