/*
 * Registers a package and this provider with Robolectric, then refills the static POINTS map from
 * the JSON text. A query on a path starting with /pointsId returns ids of points whose cache code
 * equals the first selection argument; other queries take the last path segment as an id and
 * return that point's bytes in a data column, or no row. Update replaces a known point with one
 * read from the data bytes, returning 0 otherwise.
 */
package locus.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ByteWriter;
import unnamed.DataReader;
import unnamed.PointItem;
import unnamed.UnitInfo;

/**
 * STAND-IN for the map app Locus Map, which cannot be had here: an installed package
 * (menion.android.locus.pro) whose content provider holds geocache points and takes back the
 * updated ones. Points come from a JSON file:
 * [{"id": 1, "name": "..", "lat": 50.1, "lon": 8.2,
 *   "cache": {"code": "GC..", "name": "..", "listing": ".."},
 *   "waypoints": [{"code": "..", "name": "..", "lat": .., "lon": .., "note": ".."}]}]
 */
public class LocusMapStandIn extends ContentProvider {
    public static final String PACKAGE = "menion.android.locus.pro";
    public static final Map<Long, PointItem> POINTS = new LinkedHashMap<>();

    /** Installs the stand-in with the points of the JSON text. */
    public static void install(Context context, String pointsJson) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "4.0";
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(LocusMapStandIn.class, PACKAGE + ".LocusDataProvider");
        POINTS.clear();
        JSONArray points = new JSONArray(pointsJson);
        for (int i = 0; i < points.length(); i++) {
            JSONObject json = points.getJSONObject(i);
            PointItem point = new PointItem();
            point.id = json.getLong("id");
            point.name = json.getString("name");
            point.latitude = json.getDouble("lat");
            point.longitude = json.getDouble("lon");
            JSONObject cache = json.getJSONObject("cache");
            point.cacheData.cacheId = cache.getString("code");
            point.cacheData.name = cache.optString("name");
            point.cacheData.listing = cache.optString("listing");
            JSONArray waypoints = json.optJSONArray("waypoints");
            for (int j = 0; waypoints != null && j < waypoints.length(); j++) {
                JSONObject item = waypoints.getJSONObject(j);
                UnitInfo unit = new UnitInfo();
                unit.code = item.getString("code");
                unit.name = item.optString("name");
                unit.latitude = item.optDouble("lat", 0);
                unit.longitude = item.optDouble("lon", 0);
                unit.note = item.optString("note");
                point.data.units.add(unit);
                point.waypoints.add(unit.code);
            }
            POINTS.put(point.id, point);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath().startsWith("/pointsId")) {
            MatrixCursor ids = new MatrixCursor(new String[] {"id"});
            for (PointItem point : POINTS.values()) {
                if (point.cacheData.cacheId.equals(selectionArgs[0])) {
                    ids.addRow(new Object[] {point.id});
                }
            }
            return ids;
        }
        PointItem point = POINTS.get(Long.parseLong(uri.getLastPathSegment()));
        MatrixCursor cursor = new MatrixCursor(new String[] {"data"});
        if (point != null) {
            ByteWriter writer = new ByteWriter();
            try {
                point.writeTo(writer);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            cursor.addRow(new Object[] {writer.toByteArray()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        long id = Long.parseLong(uri.getLastPathSegment());
        if (!POINTS.containsKey(id)) {
            return 0;
        }
        PointItem point = new PointItem();
        try {
            point.readFrom(new DataReader(values.getAsByteArray("data")));
        } catch (java.io.IOException e) {
            return 0;
        }
        POINTS.put(id, point);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
