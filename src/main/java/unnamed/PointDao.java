/*
 * Room data-access object for the points table, plus a batched lookup of formulas by point code.
 * The constructor builds the SQL statement adapters once. Each insert, delete and update method
 * wraps one adapter call in its own transaction, so a list is written all-or-nothing.
 * loadFormulasByPoint adds query results to sets the caller has already placed in a map, and
 * splits maps of more than 999 keys into smaller chunks.
 */
package unnamed;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements EntityDao's insert, delete and update methods with the prebuilt statements below; the
 * two upserts run EntityDao's own version inside a transaction.
 */
public final class PointDao extends EntityDao<PointRecord> {

    public PointDao(RoomDatabase database) {
        this.database = database;
        // Statement behind both insert methods; with INSERT OR IGNORE a row whose key clashes with
        // an existing one is skipped without an error instead of replacing it.
        insertAdapter = new EntityInsertionAdapter<PointRecord>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) inserts an id of 0 as NULL, leaving the key for the database to
                // choose, while a non-zero id is inserted as given.
                return "INSERT OR IGNORE INTO `points` (`_id`,`cachecode`,`type`,`gccode`,`final`,`isHeader`,`locusid`,`name`,`text`,`sorting`,`parent_point`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PointRecord entity) {
                // Placeholders are bound by 1-based position in the column list above, so
                // reordering the columns in the SQL means renumbering every bind.
                stmt.bindLong(1, entity.id);
                if (entity.cacheCode == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.cacheCode);
                }
                // Column 3 holds the type's code string, not the type object itself.
                if (entity.type.code == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.type.code);
                }
                if (entity.gcCode == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.gcCode);
                }
                // Nullable Booleans become 1, 0 or SQL NULL: isFinal TRUE binds 1, FALSE binds 0,
                // and null binds NULL, so an unset value stays distinct from false.
                Integer tmp = entity.isFinal == null ? null : (entity.isFinal ? 1 : 0);
                if (tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, tmp);
                }
                tmp = entity.isHeader == null ? null : (entity.isHeader ? 1 : 0);
                if (tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, (long) tmp);
                }
                // locusId has no null branch and is always written as a plain number.
                stmt.bindLong(7, entity.locusId);

                if (entity.name == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.name);
                }

                if (entity.text == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.text);
                }

                // sorting is nullable; a value such as 3 is widened to the long 3 for binding.
                if (entity.sorting == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, (long) entity.sorting);
                }

                if (entity.parentPoint == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.parentPoint);
                }
            }
        };

        new EntityInsertionAdapter<PointRecord>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `points` (`_id`,`cachecode`,`type`,`gccode`,`final`,`isHeader`,`locusid`,`name`,`text`,`sorting`,`parent_point`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PointRecord entity) {
                stmt.bindLong(1, entity.id);
                if (entity.cacheCode == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.cacheCode);
                }
                if (entity.type.code == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.type.code);
                }
                if (entity.gcCode == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.gcCode);
                }
                Integer tmp = entity.isFinal == null ? null : (entity.isFinal ? 1 : 0);
                if (tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, tmp);
                }
                tmp = entity.isHeader == null ? null : (entity.isHeader ? 1 : 0);
                if (tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, (long) tmp);
                }
                stmt.bindLong(7, entity.locusId);

                if (entity.name == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.name);
                }

                if (entity.text == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.text);
                }

                if (entity.sorting == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, (long) entity.sorting);
                }

                if (entity.parentPoint == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.parentPoint);
                }
            }
        };
        // Deletes match on _id alone; no other field of the passed record is read.
        deleteAdapter = new EntityDeletionOrUpdateAdapter<PointRecord>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `points` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PointRecord value) {
                // A record whose id has no stored row deletes nothing and raises no error.
                stmt.bindLong(1, value.id);
            }
        };
        // With UPDATE OR ABORT a constraint violation throws, so setTransactionSuccessful in
        // update is skipped and endTransaction rolls the change back.
        updateAdapter = new EntityDeletionOrUpdateAdapter<PointRecord>(database) {
            @Override
            public String createQuery() {
                // The row is found by the same id that is written to _id, so this statement never
                // moves a row to a new key.
                return "UPDATE OR ABORT `points` SET `_id` = ?,`cachecode` = ?,`type` = ?,`gccode` = ?,`final` = ?,`isHeader` = ?,`locusid` = ?,`name` = ?,`text` = ?,`sorting` = ?,`parent_point` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PointRecord entity) {
                stmt.bindLong(1, entity.id);
                if (entity.cacheCode == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.cacheCode);
                }
                if (entity.type.code == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.type.code);
                }
                if (entity.gcCode == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.gcCode);
                }
                Integer tmp = entity.isFinal == null ? null : (entity.isFinal ? 1 : 0);
                if (tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, tmp);
                }
                tmp = entity.isHeader == null ? null : (entity.isHeader ? 1 : 0);
                if (tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, (long) tmp);
                }
                stmt.bindLong(7, entity.locusId);

                if (entity.name == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.name);
                }

                if (entity.text == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.text);
                }

                if (entity.sorting == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, (long) entity.sorting);
                }

                if (entity.parentPoint == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.parentPoint);
                }

                // Position 12 feeds the WHERE clause; positions 1 to 11 are bound exactly as in
                // the insert statement.
                stmt.bindLong(12, entity.id);
            }
        };
    }

    public final EntityInsertionAdapter<PointRecord> insertAdapter;

    public final EntityDeletionOrUpdateAdapter<PointRecord> deleteAdapter;

    public final EntityDeletionOrUpdateAdapter<PointRecord> updateAdapter;

    public final RoomDatabase database;

    // --------------------------------------------------------------------------------------------

    @Override
    public long insert(PointRecord entity) {
        long generatedKey;
        // Room's check that no coroutine-suspending transaction is active on this thread; it
        // throws IllegalStateException if one is.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the new row id, or -1 when INSERT OR IGNORE skipped the row.
            generatedKey = insertAdapter.insertAndReturnId(entity);
            // endTransaction commits only if this line ran; an exception from the adapter skips
            // it, so the finally block rolls the insert back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return generatedKey;
    }

    @Override
    public void delete(PointRecord entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(PointRecord entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(List<PointRecord> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple runs the update once for each record; because they share one
            // transaction, a failure on any record also undoes the earlier ones.
            updateAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsert(PointRecord entity) {
        // Unlike the other write methods, the upserts open their transaction without calling
        // assertNotSuspendingTransaction first.
        database.beginTransaction();
        try {
            // Any writes that EntityDao.upsert issues join this transaction, so they are committed
            // or rolled back together.
            super.upsert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsert(List<PointRecord> list) {
        database.beginTransaction();
        try {
            super.upsert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Long> insert(List<PointRecord> items) {
        List<Long> ids;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // One id per record in list order, with -1 for each record that the IGNORE clause
            // skipped.
            ids = insertAdapter.insertAndReturnIdsList(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    @Override
    public void delete(List<PointRecord> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Each record is deleted by its id, all inside this single transaction.
            deleteAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // --------------------------------------------------------------------------------------------

    public final void loadFormulasByPoint(ArrayMap<String, HashSet<FormulaModel>> itemsMap) {
        // The iteration order of the key set fixes which key is bound to which placeholder below.
        Set<String> pointIds = itemsMap.keySet();
        if (pointIds.isEmpty()) {
            return; //nothing to do when map is empty, avoid building invalid sql
        }
        // SQLite's default limit is 999 bound variables per statement, so larger maps are split
        // into chunks of at most 999 keys and each chunk is passed to a recursive call. For
        // example, 2500 keys run as chunks of 999, 999 and 502.
        if (itemsMap.size() > 999) {
            ArrayMap<String, HashSet<FormulaModel>> tmpMap = new ArrayMap<>(999);
            int mapParamLimit = itemsMap.size();
            int tmpIndex = 0;

            // The chunk maps hold the caller's own HashSet objects, so results added during the
            // recursive calls land in itemsMap's sets.
            for (int mapIndex = 0, limit = mapParamLimit; mapIndex < limit; mapIndex++) {
                tmpMap.put(itemsMap.keyAt(mapIndex), itemsMap.valueAt(mapIndex));
                tmpIndex++;
                if (tmpIndex == 999) {
                    // A full chunk has exactly 999 entries, which does not exceed the limit, so
                    // the recursive call goes straight to the query path.
                    loadFormulasByPoint(tmpMap);
                    // Create new map for next itemsMap chunk
                    tmpMap = new ArrayMap<>(999);
                    tmpIndex = 0;
                }
            }
            if (tmpIndex > 0) {
                loadFormulasByPoint(tmpMap);
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `_id`,`type`,`mode`,`cachecode`,`pointcode`,`text_modified`,`text` FROM `formulas` WHERE `pointcode` IN (");
        int inputSize = pointIds.size();
        // Appends inputSize comma-separated question marks; 3 keys give "?,?,?".
        StringUtil.appendPlaceholders(builder, inputSize);
        builder.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), inputSize);
        int argPosition = 1;
        for (String item : pointIds) {
            // ArrayMap allows a null key, which binds SQL NULL; an IN list never matches NULL, so
            // that key's set receives nothing.
            if (item == null) {
                query.bindNull(argPosition);
            } else {
                query.bindString(argPosition, item);
            }
            argPosition++;
        }
        // false skips copying the cursor into memory, and null passes no cancellation signal.
        Cursor tmp = DBUtil.query(database, query, false, null);
        try {
            // The loop body runs once: both paths end in return, and the loop only gives a block
            // that can exit early.
            while (true) {
                int itemPointIdIndex = CursorUtil.getColumnIndex(tmp, "pointcode");
                // Without a pointcode column no row can be matched to a set, so nothing is read;
                // the finally block still closes the cursor.
                if (itemPointIdIndex == -1) {
                    return;
                }
                // Each index is -1 when its column is absent; the matching field then defaults to
                // 0 for the id and to null for every other field.
                int indexId = CursorUtil.getColumnIndex(tmp, "_id");
                int indexType = CursorUtil.getColumnIndex(tmp, "type");
                int indexMode = CursorUtil.getColumnIndex(tmp, "mode");
                int indexCache = CursorUtil.getColumnIndex(tmp, "cachecode");
                int indexPoint = CursorUtil.getColumnIndex(tmp, "pointcode");
                int indexTextModified = CursorUtil.getColumnIndex(tmp, "text_modified");
                int indexTextValue = CursorUtil.getColumnIndex(tmp, "text");
                while (tmp.moveToNext()) {
                    String key = tmp.getString(itemPointIdIndex);
                    // Rows are matched to sets by exact key string, and rows whose point code is
                    // not a key in the map are skipped.
                    HashSet<FormulaModel> collection = itemsMap.get(key);
                    if (collection != null) {
                        long tmpId = indexId == -1 ? 0 : tmp.getLong(indexId);

                        // Type and mode strings are converted through DbHelpers; a missing column
                        // yields null without any conversion.
                        FormulaValueType tmpType = indexType == -1 ? null : DbHelpers.valueTypeOf(tmp.getString(indexType));

                        FormulaMode tmpMode = indexMode == -1 ? null : DbHelpers.modeOf(tmp.getString(indexMode));

                        String tmpCacheCode = indexCache == -1 ? null : tmp.getString(indexCache);

                        String tmpPointCode = indexPoint == -1 ? null : tmp.getString(indexPoint);

                        String tmpTextModified = indexTextModified == -1 ? null : tmp.getString(indexTextModified);

                        String tmpText = indexTextValue == -1 ? null : tmp.getString(indexTextValue);

                        // Each row becomes a VarItem wrapped in a FormulaModel and added to its
                        // point's set, so the caller's sets grow in place and the method returns
                        // nothing.
                        VarItem item = new VarItem(tmpId, tmpType, tmpMode, tmpCacheCode, tmpPointCode, tmpTextModified, tmpText);
                        collection.add(new FormulaModel(item));
                    }
                }
                return;
            }
        } finally {
            // Closing in finally also covers the early return at the missing-column check.
            tmp.close();
        }
    }

}
