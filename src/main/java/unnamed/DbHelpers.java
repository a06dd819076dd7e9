/*
 * Static helpers used across the app: enum lookups by code, function-parameter JSON, error
 * highlighting and JSON export of waypoints. Coordinate and value formatting for display sit here
 * too. A second group talks to the map app through its content provider: it lists installed
 * versions, reads a point as a blob decoded by DataReader, finds point ids by cache code and
 * writes a point back via ByteWriter. createCache builds a ProfileGroup from such a point, turning
 * every coordinate into latitude and longitude formulas.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.net.Uri;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Token;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Helpers shared by the storage, the lists and the JSON export.
 */
public final class DbHelpers {
    private DbHelpers() {
    }

    /** The languages with an alphabet for letter values: code to name. */
    public static Map<String, String> getLanguages() {
        // LinkedHashMap keeps the insertion order, so lists built from it show the languages in
        // this order.
        Map<String, String> languages = new LinkedHashMap<>();
        languages.put("en", "English");
        languages.put("de", "Deutsch");
        languages.put("cs", "\u010ce\u0161tina");
        languages.put("ru", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439");
        return languages;
    }

    public static FormulaValueType valueTypeOf(String code) {
        for (FormulaValueType type : FormulaValueType.values()) {
            // Exact, case-sensitive match on the type's code.
            if (type.code.equals(code)) {
                return type;
            }
        }
        // An unknown or null code gives UNKNOWN instead of throwing, so imports with unexpected
        // codes still load.
        return FormulaValueType.UNKNOWN;
    }

    public static FormulaMode modeOf(String code) {
        for (FormulaMode mode : FormulaMode.values()) {
            if (mode.code.equals(code)) {
                return mode;
            }
        }
        return FormulaMode.UNKNOWN;
    }

    /** The parameters of a function step as stored: a JSON object. */
    public static String copyOf(Map<String, Object> params) {
        // Every entry becomes a JSON member, and merge later reads them back over the defaults.
        return new JSONObject(params).toString();
    }

    /** The stored parameters laid over the function's defaults. */
    public static Map<String, Object> merge(String stored, Map<String, Object> defaults) {
        Map<String, Object> result = new ArrayMap<>();
        // Defaults go in first so stored keys overwrite them and keys missing from the stored JSON
        // keep their defaults.
        result.putAll(defaults);
        if (stored != null && !stored.isEmpty()) {
            try {
                JSONObject json = new JSONObject(stored);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // The default's class decides the number type read back: with default 5L, a
                    // stored 7 comes back as Long 7, not Integer.
                    Object type = defaults.get(key);
                    // numbers come back in the type of their default
                    result.put(key, type instanceof Long ? (Object) json.getLong(key)
                            : type instanceof Integer ? (Object) json.getInt(key) : json.get(key));
                }
            } catch (JSONException e) {
                // unreadable parameters leave the defaults
            }
        }
        return result;
    }

    /** Marks the token a syntax error stopped at in red. */
    public static void markError(EditText input, Throwable error) {
        // Only errors whose cause is a RecognitionException carry a token; any other error leaves
        // the text unmarked.
        if (error.getCause() instanceof RecognitionException) {
            Token token = ((RecognitionException) error.getCause()).getOffendingToken();
            // Skips tokens with no position or one beyond the current text, so setSpan never
            // receives an out-of-range index.
            if (token != null && token.getStartIndex() >= 0 && token.getStopIndex() < input.getText().length()) {
                // The token's stop index is inclusive, hence the +1 for the span end.
                input.getText().setSpan(new BackgroundColorSpan(Color.RED), token.getStartIndex(),
                        token.getStopIndex() + 1, Spanned.SPAN_COMPOSING);
            }
        }
    }

    /** The text as the inside of a JSON string; null gives "". */
    public static String escapeJson(String text) {
        // JSONObject.quote adds surrounding quotes along with the escapes; the substring strips
        // the two quotes: a"b gives a\"b.
        String quoted = JSONObject.quote(text == null ? "" : text);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * One waypoint of the export: code, name, type, header flag, parent, description, order
     * and its formulas (mode, type, source text and formula).
     */
    public static void appendWaypoint(StringBuilder sb, ProfileGroup group, Waypoint waypoint, boolean isDefault, String separator) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", waypoint.record.gcCode);
            json.put("name", waypoint.record.name);
            json.put("type", waypoint.record.type.code);
            json.put("header", isDefault);
            // JSONObject.NULL keeps the key in the output with a JSON null, which parseCache reads
            // back as a null parent.
            json.put("parent", waypoint.record.parentPoint == null ? JSONObject.NULL : waypoint.record.parentPoint);
            json.put("text", waypoint.record.text);
            json.put("sorting", waypoint.record.sorting);
            org.json.JSONArray formulas = new org.json.JSONArray();
            for (FormulaModel model : waypoint.formulas) {
                formulas.put(new JSONObject().put("mode", model.formula.mode.code).put("type", model.formula.type.code)
                        .put("text", model.formula.text).put("formula", model.formula.textModified));
            }
            json.put("formulas", formulas);
            // The separator goes before each waypoint and a newline after it, so the caller
            // controls commas between entries.
            sb.append(separator).append(json.toString()).append("\n");
        } catch (JSONException e) {
            // put only fails for values JSON cannot hold, such as NaN, so this is turned into an
            // unchecked error.
            throw new IllegalStateException(e);
        }
    }

    public static void showHelp(Activity activity, int textRes) {
        Toast.makeText(activity, textRes, Toast.LENGTH_LONG).show();
    }

    public static Waypoint createWaypoint(PointType type, String cacheCode, String code, String name) {
        // A new waypoint with id 0, flags false, order 0, empty text and no parent; callers fill
        // the rest.
        return new Waypoint(new PointRecord(0, cacheCode, type, code, false, false, 0, name, "", 0, null));
    }

    /**
     * Decimal degrees as hemisphere, degrees and minutes, e.g. "N 49° 12.345" or
     * "E 008° 01.000", the form the coordinate formulas are written in.
     */
    public static String formatCoordinate(double value, FormulaMode mode) {
        boolean latitude = mode == FormulaMode.LATITUDE;
        // Negative values get the southern or western letter, and the sign is then dropped through
        // Math.abs.
        String hemisphere = latitude ? (value < 0 ? "S" : "N") : (value < 0 ? "W" : "E");
        // Rounded once to thousandths of a minute: 49.20575 gives 2952345, which splits into 49°,
        // 12 and 345, so the output is "N 49° 12.345".
        long thousandths = Math.round(Math.abs(value) * 60000.0);
        // Locale.US fixes the digits, whatever the device locale; longitude pads degrees to three
        // digits, latitude to two.
        return String.format(Locale.US, latitude ? "%s %02d° %02d.%03d" : "%s %03d° %02d.%03d", hemisphere,
                thousandths / 60000, thousandths % 60000 / 1000, thousandths % 1000);
    }

    /** The variable's computed value, or its text when it cannot be computed. */
    public static String formatValue(Series series, Set<Series> variables, boolean compute) {
        // A null stored value is shown as an empty string.
        String text = series.spec.value == null ? "" : series.spec.value;
        // Variables without steps, or when computing is off, show their stored text as is.
        if (!compute || series.steps.isEmpty()) {
            return text;
        }
        try {
            double value = series.evaluate(variables);
            // Whole finite results drop the ".0": 12.0 shows "12", while Infinity and 2.5 keep
            // their double form.
            return value == Math.rint(value) && !Double.isInfinite(value)
                    ? String.valueOf((long) value) : String.valueOf(value);
        } catch (Exception e) {
            // Any failure during evaluation falls back to the stored text, so display never
            // throws.
            return text;
        }
    }

    // ---- the map app (Locus Map): installations, points, sending points back ----

    /** Package names of the map app's installations start with this. */
    public static final String LOCUS_PACKAGE = "menion.android.locus";

    /** The installed versions of the map app: path = package, label = version name. */
    public static List<MapFileEntry> getAvailableLocusVersions(Context context) {
        List<MapFileEntry> list = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.startsWith(LOCUS_PACKAGE)) {
                // Each matching package becomes an entry of package name, version name and version
                // code.
                list.add(new MapFileEntry(info.packageName, info.versionName, info.versionCode));
            }
        }
        return list;
    }

    /** The installation of the given package, or null. */
    public static MapFileEntry findEntry(Context context, String packageName) {
        for (MapFileEntry entry : getAvailableLocusVersions(context)) {
            if (entry.packageName.equals(packageName)) {
                return entry;
            }
        }
        return null;
    }

    /** The installation that sent the intent, or the only one installed. */
    public static MapFileEntry getLocusVersion(Context context, Intent intent) {
        // The extra names the package of the map app that sent the intent.
        String packageName = intent.getStringExtra("INTENT_EXTRA_PACKAGE_NAME");
        if (packageName != null) {
            // A named package that is no longer installed gives null, with no fallback to another
            // version.
            return findEntry(context, packageName);
        }
        List<MapFileEntry> list = getAvailableLocusVersions(context);
        // Otherwise the first version found is used, or null when none is installed.
        return list.isEmpty() ? null : list.get(0);
    }

    static Uri locusUri(MapFileEntry locus, String path) {
        return Uri.parse("content://" + locus.packageName + ".LocusDataProvider/" + path);
    }

    /** The point with the given id, read from the map app, or null. */
    public static PointItem loadPoint(Context context, MapFileEntry locus, long id) throws IOException {
        // Same as findGeocache.
        return findGeocache(context, locus, id);
    }

    public static PointItem findGeocache(Context context, MapFileEntry locus, long id) throws IOException {
        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = context.getContentResolver().query(locusUri(locus, "point/" + id), null, null, null, null)) {
            // A missing provider or an id with no row gives null.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            PointItem point = new PointItem();
            // The whole point is stored in the "data" column as one blob; a missing column throws
            // IllegalArgumentException.
            point.readFrom(new DataReader(cursor.getBlob(cursor.getColumnIndexOrThrow("data"))));
            return point;
        }
    }

    /** Ids of the map app's points with the given name (the cache code). */
    public static long[] findIds(Context context, MapFileEntry locus, String name) {
        // The selection matches points whose name equals the given cache code.
        try (Cursor cursor = context.getContentResolver().query(locusUri(locus, "pointsId"), null, "name=?",
                new String[] {name}, null)) {
            // null means the provider could not be queried; an empty array means no point matched.
            if (cursor == null) {
                return null;
            }
            long[] ids = new long[cursor.getCount()];
            // A new cursor sits before the first row, so moveToNext both advances and ends the
            // loop; the id is read from column 0.
            for (int i = 0; cursor.moveToNext(); i++) {
                ids[i] = cursor.getLong(0);
            }
            return ids;
        }
    }

    /** Hands the point back to the map app; true when it took it. */
    public static boolean updatePoint(Context context, MapFileEntry locus, PointItem point) throws IOException {
        ByteWriter writer = new ByteWriter();
        // The point is serialised into the same blob layout that findGeocache reads.
        point.writeTo(writer);
        ContentValues values = new ContentValues();
        values.put("data", writer.toByteArray());
        // true only when the provider reports at least one updated row.
        return context.getContentResolver().update(locusUri(locus, "point/" + point.id), values, null, null) > 0;
    }

    /**
     * A new cache from a point of the map app: the point is the cache's own waypoint, its
     * geocache waypoints the others, all with their coordinates as formulas.
     */
    public static ProfileGroup createCache(MapFileEntry locus, PointItem point) {
        // The cache code comes from the point's geocache data and is used for the cache and for
        // its header waypoint.
        String code = point.cacheData.cacheId;
        ProfileGroup cache = new ProfileGroup(code, point.cacheData.name, point.cacheData.listing, 0,
                locus == null ? null : locus.packageName, true);
        // The cache and its header waypoint both record the point's id, so later lookups can reach
        // the original point.
        cache.settings.locusId = point.id;
        Waypoint header = createWaypoint(PointType.COORDINATES, code, code, point.name);
        header.record.isHeader = true;
        header.record.locusId = point.id;
        addCoordinates(header, point.latitude, point.longitude);
        // Every waypoint is registered in PointCache before it is added to the cache.
        PointCache.getInstance().addPoint(header);
        cache.addItem(header, true);
        // Each unit of the point's data becomes a further waypoint with its own code, name, note
        // and coordinates.
        for (UnitInfo unit : point.data.units) {
            Waypoint waypoint = createWaypoint(PointType.COORDINATES, code, unit.code, unit.name);
            waypoint.record.text = unit.note;
            addCoordinates(waypoint, unit.latitude, unit.longitude);
            PointCache.getInstance().addPoint(waypoint);
            cache.addItem(waypoint, true);
        }
        return cache;
    }

    static void addCoordinates(Waypoint waypoint, double latitude, double longitude) {
        // Coordinates are stored as formula text, e.g. "N 49° 12.345", so they can be edited like
        // any other formula.
        waypoint.getModel(FormulaMode.LATITUDE).setTextModified(formatCoordinate(latitude, FormulaMode.LATITUDE));
        waypoint.getModel(FormulaMode.LONGITUDE).setTextModified(formatCoordinate(longitude, FormulaMode.LONGITUDE));
    }
}
