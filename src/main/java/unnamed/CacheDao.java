/*
 * Stores CacheEntity rows in the Room `caches` table and loads rows that belong to caches, looked
 * up by cache code. The constructor builds the statement adapters once. Each insert, update and
 * delete method opens a transaction on the shared database, runs one adapter and then marks
 * success, so an adapter that throws leaves the transaction unmarked and endTransaction rolls it
 * back. The three fill methods take a caller-owned map keyed by cache code, query at most 999 keys
 * at a time and append results to the map's existing values. fillVariables calls
 * fillVariableFunctions, so each variable it builds already carries its function rows.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CacheDao extends EntityDao<CacheEntity> {
    /**
     * Shared by every adapter and query in this class; every transaction begins and ends on it.
     */
    public final RoomDatabase database;
    /**
     * Used by both insert overloads. With OR IGNORE, a row that breaks a constraint is skipped
     * instead of thrown, and Room reports -1 as its id.
     */
    public final EntityInsertionAdapter<CacheEntity> insertIgnoreAdapter;
    /**
     * Deletes by `_id` alone; no other field of the passed entity is bound.
     */
    public final EntityDeletionOrUpdateAdapter<CacheEntity> deleteAdapter;
    /**
     * Rewrites all seven columns of the row whose `_id` matches the entity's id.
     */
    public final EntityDeletionOrUpdateAdapter<CacheEntity> updateAdapter;

    public CacheDao(RoomDatabase database) {
        this.database = database;
        // Each adapter's bind fills parameters in the column order of its createQuery string, and
        // a null field binds SQL NULL instead of a value.
        insertIgnoreAdapter = new EntityInsertionAdapter<CacheEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CacheEntity value) {
                // Parameter 1 feeds nullif(?, 0), so an id of 0 is written as NULL for `_id`,
                // while any other id is stored as given.
                statement.bindLong(1, value.id);
                String gccode = value.gccode;
                if (gccode == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, gccode);
                }
                String title = value.title;
                if (title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, title);
                }
                Long locusId = value.locusId;
                if (locusId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, locusId);
                }
                String locusPackage = value.locusPackage;
                if (locusPackage == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, locusPackage);
                }
                String description = value.description;
                if (description == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, description);
                }
                // The Boolean is stored as an integer: true binds 1, false binds 0 and null binds
                // NULL.
                Boolean checkEmbedValue = value.checkEmbed;
                Integer checkEmbed;
                if (checkEmbedValue == null) {
                    checkEmbed = null;
                } else {
                    checkEmbed = checkEmbedValue ? 1 : 0;
                }
                if (checkEmbed == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, checkEmbed);
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE makes a row that violates a table constraint leave the table unchanged
                // instead of raising an error.
                return "INSERT OR IGNORE INTO `caches` (`_id`,`gccode`,`title`,`locusid`,`locusPackage`,`description`,`check_embed`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        // created but never stored
        new EntityInsertionAdapter<CacheEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CacheEntity value) {
                statement.bindLong(1, value.id);
                String gccode = value.gccode;
                if (gccode == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, gccode);
                }
                String title = value.title;
                if (title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, title);
                }
                Long locusId = value.locusId;
                if (locusId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, locusId);
                }
                String locusPackage = value.locusPackage;
                if (locusPackage == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, locusPackage);
                }
                String description = value.description;
                if (description == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, description);
                }
                Boolean checkEmbedValue = value.checkEmbed;
                Integer checkEmbed;
                if (checkEmbedValue == null) {
                    checkEmbed = null;
                } else {
                    checkEmbed = checkEmbedValue ? 1 : 0;
                }
                if (checkEmbed == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, checkEmbed);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `caches` (`_id`,`gccode`,`title`,`locusid`,`locusPackage`,`description`,`check_embed`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<CacheEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CacheEntity value) {
                // Only the id is bound, matching the single placeholder in the WHERE clause.
                statement.bindLong(1, value.id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `caches` WHERE `_id` = ?";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<CacheEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CacheEntity value) {
                // The id is bound twice, here as the new `_id` value and at position 8 as the
                // WHERE key, so the row keeps its id while its other columns are replaced.
                statement.bindLong(1, value.id);
                String gccode = value.gccode;
                if (gccode == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, gccode);
                }
                String title = value.title;
                if (title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, title);
                }
                Long locusId = value.locusId;
                if (locusId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, locusId);
                }
                String locusPackage = value.locusPackage;
                if (locusPackage == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, locusPackage);
                }
                String description = value.description;
                if (description == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, description);
                }
                Boolean checkEmbedValue = value.checkEmbed;
                Integer checkEmbed;
                if (checkEmbedValue == null) {
                    checkEmbed = null;
                } else {
                    checkEmbed = checkEmbedValue ? 1 : 0;
                }
                if (checkEmbed == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, checkEmbed);
                }
                statement.bindLong(8, value.id);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw, which leaves the surrounding
                // transaction unmarked so nothing is committed.
                return "UPDATE OR ABORT `caches` SET `_id` = ?,`gccode` = ?,`title` = ?,`locusid` = ?,`locusPackage` = ?,`description` = ?,`check_embed` = ? WHERE `_id` = ?";
            }
        };
    }

    @Override
    public long insert(CacheEntity entity) {
        // Throws if called inside one of Room's suspending transactions, where this blocking call
        // is not allowed.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long id;
        try {
            // Returns the new row id, or -1 when OR IGNORE skipped the row.
            id = insertIgnoreAdapter.insertAndReturnId(entity);
            // Only a completed insert marks the transaction. If the adapter throws, endTransaction
            // in the finally block rolls it back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    @Override
    public void update(CacheEntity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The row count from handle is discarded, so an entity whose id matches no row changes
            // nothing and raises no error.
            updateAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsert(CacheEntity entity) {
        // Whatever steps the inherited upsert takes run inside this one transaction, so they
        // commit together or are rolled back together if it throws.
        database.beginTransaction();
        try {
            super.upsert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsert(List<CacheEntity> list) {
        // If the inherited upsert throws partway through the list, none of the list's changes are
        // kept.
        database.beginTransaction();
        try {
            super.upsert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Long> insert(List<CacheEntity> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        List<Long> ids;
        try {
            // Ids come back in list order, and each entity skipped by OR IGNORE yields -1 in its
            // slot.
            ids = insertIgnoreAdapter.insertAndReturnIdsList(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    @Override
    public void update(List<CacheEntity> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All entities update in one transaction, so an abort on a later entity also rolls
            // back the earlier ones.
            updateAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(CacheEntity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // An entity whose id matches no row deletes nothing and raises no error.
            deleteAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(List<CacheEntity> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list is deleted in one transaction, so it is kept entirely or not at all.
            deleteAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Adds a Series to the caller's set for every `variables` row whose cachecode is a key of
     * toFill. Keys without matching rows keep their sets unchanged. An empty map returns without
     * querying.
     */
    public final void fillVariables(ArrayMap<String, HashSet<Series>> toFill) {
        Set<String> keys = toFill.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // at most 999 bound parameters per query, so larger maps are handled in chunks
        if (toFill.size() > 999) {
            // Each chunk holds the caller's own HashSet instances as values, so rows found for a
            // chunk are added to the caller's sets.
            ArrayMap<String, HashSet<Series>> chunk = new ArrayMap<>(999);
            int total = toFill.size();
            int index = 0;
            int chunkSize = 0;
            while (index < total) {
                // ArrayMap exposes entries by index, so keyAt and valueAt walk the map in storage
                // order without an iterator.
                chunk.put(toFill.keyAt(index), toFill.valueAt(index));
                index++;
                chunkSize++;
                if (chunkSize == 999) {
                    // The recursive call sees at most 999 keys and therefore takes the
                    // single-query path below.
                    fillVariables(chunk);
                    chunk = new ArrayMap<>(999);
                    chunkSize = 0;
                }
            }
            // Sends the remainder. For example, 2,500 keys become three calls with 999, 999 and
            // 502 keys.
            if (chunkSize > 0) {
                fillVariables(chunk);
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `_id`,`cachecode`,`name`,`value`,`note`,`predef` FROM `variables` WHERE `cachecode` IN (");
        int size = keys.size();
        // Adds one ? per key, so the IN list and the bind loop below always have the same length.
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int argIndex = 1;
        for (String key : keys) {
            // A null key binds NULL, which never matches under SQL IN, so the set under that key
            // stays unchanged.
            if (key == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, key);
            }
            argIndex++;
        }
        Cursor cursor = DBUtil.query(database, query, true, null);
        try {
            int keyIndex = CursorUtil.getColumnIndex(cursor, "cachecode");
            // Without a cachecode column no row can be matched to a key, so nothing is filled; the
            // finally block still closes the cursor.
            if (keyIndex == -1) {
                return;
            }
            int idIndex = CursorUtil.getColumnIndex(cursor, "_id");
            int cachecodeIndex = CursorUtil.getColumnIndex(cursor, "cachecode");
            int nameIndex = CursorUtil.getColumnIndex(cursor, "name");
            int valueIndex = CursorUtil.getColumnIndex(cursor, "value");
            int noteIndex = CursorUtil.getColumnIndex(cursor, "note");
            int predefIndex = CursorUtil.getColumnIndex(cursor, "predef");
            ArrayMap<String, ArrayList<CalcModel>> functionsByCode = new ArrayMap<>();
            // The first pass only collects each distinct cache code, giving fillVariableFunctions
            // one empty list per code to fill.
            while (cursor.moveToNext()) {
                String code = cursor.getString(cachecodeIndex);
                if (functionsByCode.get(code) == null) {
                    functionsByCode.put(code, new ArrayList<>());
                }
            }
            // Rewinds to before the first row so the second pass sees every row again.
            cursor.moveToPosition(-1);
            // Must run before the second pass, which hands these filled lists to each Series.
            fillVariableFunctions(functionsByCode);
            while (cursor.moveToNext()) {
                // Rows are matched to the caller's sets by cache code; a code that is not a key of
                // toFill is skipped.
                HashSet<Series> holders = toFill.get(cursor.getString(keyIndex));
                if (holders != null) {
                    // A column missing from the cursor falls back to 0 or null instead of
                    // throwing.
                    long id = idIndex == -1 ? 0L : cursor.getLong(idIndex);
                    String cachecode = cachecodeIndex == -1 ? null : cursor.getString(cachecodeIndex);
                    String name = nameIndex == -1 ? null : cursor.getString(nameIndex);
                    String value = valueIndex == -1 ? null : cursor.getString(valueIndex);
                    String note = noteIndex == -1 ? null : cursor.getString(noteIndex);
                    Boolean predef;
                    // predef ends up true only for a non-NULL, nonzero integer. NULL or a missing
                    // column yields null here, and the constructor call below turns that into
                    // false.
                    if (predefIndex != -1) {
                        Integer predefInt;
                        if (cursor.isNull(predefIndex)) {
                            predefInt = null;
                        } else {
                            predefInt = cursor.getInt(predefIndex);
                        }
                        if (predefInt != null) {
                            predef = predefInt.intValue() != 0;
                        } else {
                            predef = null;
                        }
                    } else {
                        predef = null;
                    }
                    VariableEntity variable = new VariableEntity(id, cachecode, name, value, note, predef != null && predef.booleanValue());
                    // Every Series with the same cache code receives the same list instance, which
                    // holds all function rows of that code.
                    ArrayList<CalcModel> functions = functionsByCode.get(cursor.getString(cachecodeIndex));
                    if (functions == null) {
                        functions = new ArrayList<>();
                    }
                    Series holder = new Series(variable);
                    holder.steps = functions;
                    holders.add(holder);
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Appends the `gccode` of each `points` row to the caller's list for that row's `cachecode`.
     * Keys without rows keep their lists unchanged, and an empty map returns without querying.
     */
    public final void fillPoints(ArrayMap<String, ArrayList<String>> byCode) {
        Set<String> keys = byCode.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // at most 999 bound parameters per query, so larger maps are handled in chunks
        if (byCode.size() > 999) {
            // Uses the same chunking as fillVariables, and the chunks hold the caller's own lists.
            ArrayMap<String, ArrayList<String>> chunk = new ArrayMap<>(999);
            int total = byCode.size();
            int index = 0;
            int chunkSize = 0;
            while (index < total) {
                chunk.put(byCode.keyAt(index), byCode.valueAt(index));
                index++;
                chunkSize++;
                if (chunkSize == 999) {
                    fillPoints(chunk);
                    chunk = new ArrayMap<>(999);
                    chunkSize = 0;
                }
            }
            if (chunkSize > 0) {
                fillPoints(chunk);
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `gccode`,`cachecode` FROM `points` WHERE `cachecode` IN (");
        int size = keys.size();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int argIndex = 1;
        for (String key : keys) {
            if (key == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, key);
            }
            argIndex++;
        }
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int keyIndex = CursorUtil.getColumnIndex(cursor, "cachecode");
            // Without a cachecode column no row can be matched, so the method returns; the finally
            // block still closes the cursor.
            if (keyIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                ArrayList<String> codes = byCode.get(cursor.getString(keyIndex));
                if (codes != null) {
                    // Column 0 is `gccode`, the first column in the SELECT.
                    codes.add(cursor.getString(0));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Appends a CalcModel to the caller's list for every `variable_functions` row of that
     * cache code. The SQL has no ORDER BY, so rows arrive in database order and `sorting` is only
     * carried on the entity.
     */
    public final void fillVariableFunctions(ArrayMap<String, ArrayList<CalcModel>> list) {
        Set<String> keys = list.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // at most 999 bound parameters per query, so larger maps are handled in chunks
        if (list.size() > 999) {
            // Uses the same chunking as fillVariables, and the chunks hold the caller's own lists.
            ArrayMap<String, ArrayList<CalcModel>> chunk = new ArrayMap<>(999);
            int total = list.size();
            int index = 0;
            int chunkSize = 0;
            while (index < total) {
                chunk.put(list.keyAt(index), list.valueAt(index));
                index++;
                chunkSize++;
                if (chunkSize == 999) {
                    fillVariableFunctions(chunk);
                    chunk = new ArrayMap<>(999);
                    chunkSize = 0;
                }
            }
            if (chunkSize > 0) {
                fillVariableFunctions(chunk);
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `_id`,`cachecode`,`var_name`,`function`,`function_params`,`sorting` FROM `variable_functions` WHERE `cachecode` IN (");
        int size = keys.size();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int argIndex = 1;
        for (String key : keys) {
            if (key == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, key);
            }
            argIndex++;
        }
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int keyIndex = CursorUtil.getColumnIndex(cursor, "cachecode");
            if (keyIndex == -1) {
                return;
            }
            int idIndex = CursorUtil.getColumnIndex(cursor, "_id");
            int cachecodeIndex = CursorUtil.getColumnIndex(cursor, "cachecode");
            int varNameIndex = CursorUtil.getColumnIndex(cursor, "var_name");
            int functionIndex = CursorUtil.getColumnIndex(cursor, "function");
            int functionParamsIndex = CursorUtil.getColumnIndex(cursor, "function_params");
            int sortingIndex = CursorUtil.getColumnIndex(cursor, "sorting");
            while (cursor.moveToNext()) {
                // Each matching row appends one CalcModel, so calling the method twice with the
                // same lists adds the rows twice.
                ArrayList<CalcModel> holders = list.get(cursor.getString(keyIndex));
                if (holders != null) {
                    long id = idIndex == -1 ? 0L : cursor.getLong(idIndex);
                    String cachecode = cachecodeIndex == -1 ? null : cursor.getString(cachecodeIndex);
                    String varName = varNameIndex == -1 ? null : cursor.getString(varNameIndex);
                    // The stored integer is mapped back to a VariableFunction through fromId.
                    VariableFunction function = functionIndex == -1 ? null : VariableFunction.fromId(Long.valueOf(cursor.getLong(functionIndex)));
                    String functionParams = functionParamsIndex == -1 ? null : cursor.getString(functionParamsIndex);
                    // A NULL or missing sorting value becomes 0 on the record.
                    Integer sorting = sortingIndex == -1 || cursor.isNull(sortingIndex) ? null : Integer.valueOf(cursor.getInt(sortingIndex));
                    VariableRecord entity = new VariableRecord(id, cachecode, varName, function, functionParams, sorting == null ? 0 : sorting.intValue());
                    holders.add(new CalcModel(entity));
                }
            }
        } finally {
            cursor.close();
        }
    }
}
