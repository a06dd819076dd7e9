/*
 * Keeps an in-memory map of Waypoint objects keyed by gcCode, shared through a lazily created
 * singleton, and notifies Observable observers when points are added or removed. getPoints returns
 * cached points directly. It loads any other requested points from the points table in one query
 * inside one transaction, attaches each point's formulas and then caches them. removePoint also
 * hands the point to SolverCache, which the constructor initializes with the same database.
 */
package unnamed;

import androidx.collection.ArrayMap;

import android.annotation.SuppressLint;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import locus.addon.mcs.database.AppDatabase;

public class PointCache  extends Observable {
    @SuppressLint("StaticFieldLeak")
    public static PointCache instance=null;
    public final AppDatabase database;
    /**
     * Map from gcCode to loaded point; a later put with the same code replaces the earlier point.
     */
    public Map<String,Waypoint> cache;

    /**
     * Creates the cache from whatever AppDatabase.instance holds at the first call and returns
     * that same object on every later call.
     */
    public static PointCache getInstance(){
        if (instance==null)
            instance = new PointCache(AppDatabase.instance);
        return instance;
    }

    public PointCache(AppDatabase database) {
        this.database = database;
        cache = new HashMap<>();
        SolverCache.init(this.database);
    }
    public void removePoint(Waypoint wpt) {
        // remove from memory store
        cache.remove(wpt.record.gcCode);

        // Observers learn of the removal before the point is queued for the solver cache.
        setChanged();
        notifyObservers();

        // hand the point over to the solver cache
        SolverCache solverCache = SolverCache.instance;
        // When no SolverCache instance exists, the point is only dropped from memory.
        if (solverCache != null)
            solverCache.deletedPoints.add(wpt);
    }

    /**
     * Returns one entry per requested code, in request order; a code found neither in memory nor
     * in the table yields null. For example, with A cached and B stored only in the table, the
     * request [A, B, A] runs one query for B and returns [A, B, A], where both A entries are the
     * same object.
     */
    public List<Waypoint> getPoints(List<String> gccodes) {
        ArrayList<String> missingCodes = new ArrayList<>(gccodes.size());
        ArrayList<Waypoint> out = new ArrayList<>(gccodes.size());

        for (String code:gccodes) {
            if (! cache.containsKey(code))
                missingCodes.add(code);
        }

        // If every code is already in memory, the database is not accessed at all.
        if ( missingCodes.size() > 0 ) {
            PointDao dao = database.getWaypointDao();
            StringBuilder builder = new StringBuilder();
            builder.append("SELECT ");
            builder.append("*");
            builder.append(" FROM points WHERE gccode IN(");
            int size = missingCodes.size();
            // Appends one ? per missing code, so two codes give "IN(?,?)". A missing code that is
            // repeated in the request is bound twice, which IN tolerates.
            StringUtil.appendPlaceholders(builder, size);
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
            int index = 1;
            for (String code : missingCodes) {
                if (code == null) {
                    query.bindNull(index);
                } else {
                    query.bindString(index, code);
                }
                index++;
            }
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            List<Waypoint> loaded;
            try {
                Cursor cursor = DBUtil.query(dao.database, query, true, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    int cachecodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cachecode");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int gccodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gccode");
                    int finalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "final");
                    int isHeaderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHeader");
                    int locusidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locusid");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                    int sortingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sorting");
                    int parentPointIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_point");
                    // formulas of each point, keyed by gccode
                    ArrayMap<String, HashSet<FormulaModel>> formulaMap = new ArrayMap<>();
                    // The first pass only collects gccodes, so formulas for all rows load in one
                    // loadFormulasByPoint call instead of one call per row.
                    while (cursor.moveToNext()) {
                        String key = cursor.getString(gccodeIndex);
                        if (formulaMap.get(key) == null) {
                            formulaMap.put(key, new HashSet<>());
                        }
                    }
                    // Rewinds to before the first row, because the first pass left the cursor past
                    // the last row and the second loop starts with moveToNext.
                    cursor.moveToPosition(-1);
                    // Hands over every gccode of this result at once; the sets read back below are
                    // the ones held in this map.
                    dao.loadFormulasByPoint(formulaMap);
                    loaded = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String cachecode = cursor.getString(cachecodeIndex);
                        PointType type = PointType.fromCode(cursor.getString(typeIndex));
                        String gccode = cursor.getString(gccodeIndex);
                        Integer finalValue;
                        if (cursor.isNull(finalIndex)) {
                            finalValue = null;
                        } else {
                            finalValue = cursor.getInt(finalIndex);
                        }
                        // A SQL integer maps to a Boolean as follows: 0 gives false, any other
                        // value gives true and NULL gives null.
                        Boolean isFinal = finalValue == null ? null : Boolean.valueOf(finalValue.intValue() != 0);
                        Integer headerValue;
                        if (cursor.isNull(isHeaderIndex)) {
                            headerValue = null;
                        } else {
                            headerValue = cursor.getInt(isHeaderIndex);
                        }
                        Boolean isHeader = headerValue == null ? null : Boolean.valueOf(headerValue.intValue() != 0);
                        long locusid = cursor.getLong(locusidIndex);
                        String name = cursor.getString(nameIndex);
                        String text = cursor.getString(textIndex);
                        Integer sorting = cursor.isNull(sortingIndex) ? null : Integer.valueOf(cursor.getInt(sortingIndex));
                        String parentPoint = cursor.getString(parentPointIndex);
                        PointRecord record = new PointRecord(id, cachecode, type, gccode, isFinal, isHeader, locusid, name,
                                text, sorting == null ? 0 : sorting.intValue(), parentPoint);
                        HashSet<FormulaModel> formulas = formulaMap.get(cursor.getString(gccodeIndex));
                        // Falls back to an empty set if the map has no entry for this gccode.
                        if (formulas == null) {
                            formulas = new HashSet<>();
                        }
                        Waypoint item = new Waypoint(record);
                        item.formulas = formulas;
                        loaded.add(item);
                    }
                    // Success is marked only after the cursor has been read completely. Any
                    // exception skips this line, and the cursor is still closed, the query
                    // released and the transaction rolled back.
                    dao.database.setTransactionSuccessful();
                } finally {
                    cursor.close();
                    query.release();
                }
            } finally {
                dao.database.endTransaction();
            }
            // Points enter the cache only after the transaction has ended, so a failed load caches
            // nothing.
            for (Waypoint item: loaded) {
                cache.put(item.record.gcCode,item);
            }
        }
        // used list in memory
        for (String code:gccodes) {
            // Reads every requested code from the map, including the ones just loaded, which keeps
            // the output in request order.
            out.add(cache.get(code));
        }

        return out;
    }
    public void addPoint(Waypoint wpt){
        // Replaces any cached point with the same gcCode, then notifies observers.
        cache.put( wpt.record.gcCode, wpt );

        setChanged();
        notifyObservers();
    }
}
