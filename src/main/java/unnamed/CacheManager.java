/*
 * Loads ProfileGroup objects from the caches table through Room and writes them back through the
 * DAOs. loadCache reads one row and getAllCaches reads all rows, each inside a transaction. Both
 * first gather the row codes, let the DAO fill point names and series for those codes, and then
 * build the groups. Each new group passes through prepareCache before it is stored in memory.
 * saveAll writes every group held in memory, while removeCache only queues a group on SolverCache
 * for the next flush. The single instance is built lazily from AppDatabase.instance.
 */
package unnamed;

import androidx.collection.ArrayMap;

import android.annotation.SuppressLint;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import locus.addon.mcs.database.AppDatabase;

/**
 * Keeps loaded ProfileGroup objects in memory, keyed by settings.gccode. Observers are notified when
 * putCache, removeCache or the first getAllCaches changes that map.
 */
public class CacheManager extends Observable {

    /**
     * Set by getInstance on first use; from then on, getInstance returns whatever this field
     * holds.
     */
    @SuppressLint("StaticFieldLeak")
    public static CacheManager instance;

    public final AppDatabase database;

    /**
     * Becomes true after the bulk load in getAllCaches. From then on, that method only copies the
     * map and does not query the database.
     */
    public boolean allLoaded = false;

    /**
     * Filled by loadCache, getAllCaches and putCache, and emptied of entries by removeCache;
     * saveAll writes every value in it.
     */
    public Map<String, ProfileGroup> cachesByCode = new HashMap<>();

    public CacheManager(AppDatabase db) {
        this.database = db;
        // Hands the database to SolverCache before any load or save in this class.
        SolverCache.init(db);
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager(AppDatabase.instance);
        }
        return instance;
    }

    /**
     * Returns the group held in memory for the code. Otherwise it reads the row, prepares the
     * group and keeps it. It returns null when no row matches.
     */
    public ProfileGroup loadCache(String cacheCode) {
        // try memory
        ProfileGroup cache = cachesByCode.get(cacheCode);
        if (cache == null) {
            // load main object & from data storage
            CacheDao dao = database.getCacheDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM caches WHERE gccode = ?", 1);
            // Room binds parameters by 1-based index. A null code binds SQL NULL, and since gccode
            // = NULL is never true in SQL, no row matches and null is returned.
            if (cacheCode == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, cacheCode);
            }
            dao.database.assertNotSuspendingTransaction();
            // The row query and both fill calls run in one transaction, so they see the same
            // database state.
            dao.database.beginTransaction();
            try {
                Cursor cursor = DBUtil.query(dao.database, query, true, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gccode");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int locusIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locusid");
                    int locusPackageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locusPackage");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int checkEmbedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "check_embed");
                    ArrayMap<String, ArrayList<String>> itemCodes = new ArrayMap<>();
                    ArrayMap<String, HashSet<Series>> seriesByCode = new ArrayMap<>();
                    // The first pass only registers each row's gccode as a key, with an empty list
                    // for point codes and an empty set for series. fillPoints and fillVariables
                    // then fill these from the gathered keys.
                    while (cursor.moveToNext()) {
                        String code = cursor.getString(codeIndex);
                        if (itemCodes.get(code) == null) {
                            itemCodes.put(code, new ArrayList<>());
                        }
                        String seriesCode = cursor.getString(codeIndex);
                        if (seriesByCode.get(seriesCode) == null) {
                            seriesByCode.put(seriesCode, new HashSet<>());
                        }
                    }
                    // Rewinds to before the first row, so the cursor is ready to be read again
                    // after the fills.
                    cursor.moveToPosition(-1);
                    dao.fillPoints(itemCodes);
                    dao.fillVariables(seriesByCode);
                    // Only the first row becomes a group; with no rows, cache stays null and
                    // nothing is stored.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String code = cursor.getString(codeIndex);
                        String title = cursor.getString(titleIndex);
                        Long locusId = cursor.isNull(locusIdIndex) ? null : Long.valueOf(cursor.getLong(locusIdIndex));
                        String description = cursor.getString(descriptionIndex);
                        Integer checkEmbedValue;
                        if (cursor.isNull(checkEmbedIndex)) {
                            checkEmbedValue = null;
                        } else {
                            checkEmbedValue = cursor.getInt(checkEmbedIndex);
                        }
                        // A NULL check_embed becomes null, 0 becomes false and any other int
                        // becomes true.
                        Boolean checkEmbed = checkEmbedValue == null ? null : Boolean.valueOf(checkEmbedValue.intValue() != 0);
                        // locusId and checkEmbed are unboxed here, so a NULL locusid or
                        // check_embed column throws NullPointerException.
                        CacheEntity record = new CacheEntity(id, code, title, description, locusId.longValue(), checkEmbed.booleanValue());
                        record.locusPackage = cursor.getString(locusPackageIndex);
                        ArrayList<String> codes = itemCodes.get(cursor.getString(codeIndex));
                        // A code that the fills left unmapped gets empty collections instead of
                        // null.
                        ArrayList<String> codeList = codes == null ? new ArrayList<>() : codes;
                        HashSet<Series> series = seriesByCode.get(cursor.getString(codeIndex));
                        HashSet<Series> seriesSet = series == null ? new HashSet<>() : series;
                        cache = new ProfileGroup(record);
                        cache.setItemsFromNames(codeList);
                        cache.entries = seriesSet;
                    }
                    // Marked successful only once the group is built; an exception before this
                    // point lets endTransaction roll back.
                    dao.database.setTransactionSuccessful();
                } finally {
                    cursor.close();
                    query.release();
                }
            } finally {
                dao.database.endTransaction();
            }
            // Stored under the group's own settings.gccode after prepareCache, so the next call
            // for that code is answered from memory.
            if (cache != null) {
                cachesByCode.put(cache.settings.gccode, prepareCache(cache));
            }
        }
        return cache;
    }

    /**
     * Flushes the deletions queued on the solver cache first, in one transaction, so a cache
     * deleted and imported again is stored anew. Then writes every in-memory group, each in its
     * own transaction, in this order: settings, then waypoint data sorted by WaypointOrder, then
     * the formulas of each waypoint, then series specs, then the calculator settings of each
     * series. Rows not stored yet are inserted, the others updated.
     */
    public void saveAll() {
        // flush solver cache in one transaction
        SolverCache solverCache = SolverCache.instance;
        // Without a SolverCache instance, no flush runs and only the groups are written.
        if (solverCache != null) {
            AppDatabase solverDb = solverCache.database;
            SolverCacheFlush flush = new SolverCacheFlush(solverCache);
            solverDb.beginTransaction();
            try {
                flush.run();
                solverDb.setTransactionSuccessful();
            } finally {
                solverDb.endTransaction();
            }
        }

        // Each group gets its own transaction. An exception rolls back that group's writes and
        // ends the loop, while groups written before it stay committed.
        for (ProfileGroup group : cachesByCode.values()) {
            database.beginTransaction();
            try {
                // parent points may be written after their children
                database.getOpenHelper().getWritableDatabase().execSQL("PRAGMA defer_foreign_keys = ON");
                database.getCacheDao().upsert(group.settings);

                EntityDao waypointDao = database.getWaypointDao();
                List<Waypoint> waypoints = group.getAllItems();
                List<PointRecord> records = new ArrayList<>(waypoints.size());
                for (Waypoint waypoint : waypoints) {
                    records.add(waypoint.record);
                }
                // Sorting by WaypointOrder fixes the order in which a group's points are written.
                Collections.sort(records, WaypointOrder::compare);
                waypointDao.saveAll(records);

                // Formulas are written per waypoint, with one saveAll call for each.
                for (Waypoint waypoint : group.getAllItems()) {
                    EntityDao formulaDao = database.getFormulaDao();
                    Set<FormulaModel> models = waypoint.formulas;
                    List<Object> formulas = new ArrayList<>(models.size());
                    for (FormulaModel model : models) {
                        formulas.add(model.formula);
                    }
                    formulaDao.saveAll(formulas);
                }

                EntityDao variableDao = database.getSeriesDao();
                Set<Series> entries = group.entries;
                List<Object> specs = new ArrayList<>(entries.size());
                for (Series entry : entries) {
                    specs.add(entry.spec);
                }
                variableDao.saveAll(specs);

                // Each series' step settings are written in a separate saveAll call, after all
                // series specs of the group.
                for (Series entry : group.entries) {
                    EntityDao functionDao = database.getCalcDao();
                    List<CalcModel> steps = entry.steps;
                    List<Object> stepSettings = new ArrayList<>(steps.size());
                    for (CalcModel step : steps) {
                        stepSettings.add(step.settings);
                    }
                    functionDao.saveAll(stepSettings);
                }

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Drops the group from memory and notifies observers at once. The database is not touched
     * here, and if SolverCache has no instance the group is not queued at all.
     */
    public void removeCache(ProfileGroup cache) {
        cachesByCode.remove(cache.settings.gccode);
        setChanged();
        notifyObservers();

        SolverCache solverCache = SolverCache.instance;
        if (solverCache != null) {
            solverCache.deletedCaches.add(cache);
        }
    }

    /**
     * Mutates and returns the same group. It drops steps of other variables, links the kept ones
     * back to their variable, sorts steps, sets the parents again and sorts items.
     * loadCache and getAllCaches call it only for groups not already in memory.
     */
    public final ProfileGroup prepareCache(ProfileGroup cache) {
        for (Series entry : cache.entries) {
            // map steps
            List<CalcModel> steps = entry.steps;
            List<CalcModel> filtered = new ArrayList<>();
            for (CalcModel step : steps) {
                // A step of another variable is left out of this variable's list.
                if (entry.spec.name.equals(step.settings.varName)) {
                    step.variable = entry;
                    filtered.add(step);
                }
            }
            entry.steps = filtered;

            // sort steps
            entry.sortSteps();
        }

        // set the parents of the cache items
        Map<String, String> parents = new HashMap<>();
        // Maps each point code to its parent code, skipping null and empty parents. A second pass
        // then applies them once all items are known.
        for (Waypoint waypoint : cache.items) {
            String parent = waypoint.record.parentPoint;
            if (parent != null && !parent.isEmpty()) {
                parents.put(waypoint.record.gcCode, parent);
            }
        }

        for (String pointCode : parents.keySet()) {
            // Codes missing from the group are skipped, and the lookup is repeated for the
            // setParent call.
            if (cache.findItemByCode(pointCode) != null) {
                cache.findItemByCode(pointCode).setParent(parents.get(pointCode));
            }
        }

        // sort items
        cache.sortItems();
        return cache;
    }

    /**
     * Replaces any group with the same gccode. Unlike loadCache and getAllCaches, it does not run
     * prepareCache on the group.
     */
    public void putCache(ProfileGroup cache) {
        cachesByCode.put(cache.settings.gccode, cache);
        setChanged();
        notifyObservers();
    }

    public List<ProfileGroup> getAllCaches() {
        // Queries only until the first bulk load succeeds. Later calls return a copy of the memory
        // map, which reflects every putCache and removeCache made since.
        if (!allLoaded) {
            // load in bulk
            CacheDao dao = database.getCacheDao();
            // Ordered by gccode, but the returned list is built from a HashMap's values, so that
            // order is not kept.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM caches ORDER BY gccode", 0);
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            List<ProfileGroup> list;
            try {
                Cursor cursor = DBUtil.query(dao.database, query, true, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gccode");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int locusIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locusid");
                    int locusPackageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locusPackage");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int checkEmbedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "check_embed");
                    ArrayMap<String, ArrayList<String>> itemCodes = new ArrayMap<>();
                    ArrayMap<String, HashSet<Series>> seriesByCode = new ArrayMap<>();
                    while (cursor.moveToNext()) {
                        String code = cursor.getString(codeIndex);
                        if (itemCodes.get(code) == null) {
                            itemCodes.put(code, new ArrayList<>());
                        }
                        String seriesCode = cursor.getString(codeIndex);
                        if (seriesByCode.get(seriesCode) == null) {
                            seriesByCode.put(seriesCode, new HashSet<>());
                        }
                    }
                    cursor.moveToPosition(-1);
                    dao.fillPoints(itemCodes);
                    dao.fillVariables(seriesByCode);
                    // Sized to the row count; unlike loadCache, this pass builds one group for
                    // every row.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String code = cursor.getString(codeIndex);
                        String title = cursor.getString(titleIndex);
                        Long locusId = cursor.isNull(locusIdIndex) ? null : Long.valueOf(cursor.getLong(locusIdIndex));
                        String description = cursor.getString(descriptionIndex);
                        Integer checkEmbedValue;
                        if (cursor.isNull(checkEmbedIndex)) {
                            checkEmbedValue = null;
                        } else {
                            checkEmbedValue = cursor.getInt(checkEmbedIndex);
                        }
                        Boolean checkEmbed = checkEmbedValue == null ? null : Boolean.valueOf(checkEmbedValue.intValue() != 0);
                        CacheEntity record = new CacheEntity(id, code, title, description, locusId.longValue(), checkEmbed.booleanValue());
                        record.locusPackage = cursor.getString(locusPackageIndex);
                        ArrayList<String> codes = itemCodes.get(cursor.getString(codeIndex));
                        if (codes == null) {
                            codes = new ArrayList<>();
                        }
                        HashSet<Series> series = seriesByCode.get(cursor.getString(codeIndex));
                        if (series == null) {
                            series = new HashSet<>();
                        }
                        ProfileGroup group = new ProfileGroup(record);
                        group.setItemsFromNames(codes);
                        group.entries = series;
                        list.add(group);
                    }
                    dao.database.setTransactionSuccessful();
                } finally {
                    cursor.close();
                    query.release();
                }
            } finally {
                dao.database.endTransaction();
            }

            for (ProfileGroup item : list) {
                // load only new stuff
                if (!cachesByCode.containsKey(item.settings.gccode)) {
                    cachesByCode.put(item.settings.gccode, prepareCache(item));
                }
            }

            // Observers are notified once for the bulk load, even when no new group was added.
            allLoaded = true;
            setChanged();
            notifyObservers();
        }

        // Returns a new list, so a caller can change it without affecting the map.
        return new ArrayList<>(cachesByCode.values());
    }
}
