package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.widget.Toast;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.collection.ArrayMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Helpers shared by the storage, the lists and the JSON export.
 */
public final class DbHelpers {
    private DbHelpers() {
    }

    public static final class CursorUtil {
        private CursorUtil() {
        }

        public static Executor getExecutor() {
            return ArchTaskExecutor.getIOThreadExecutor();
        }

        public static int columnIndex(Cursor cursor, String name) {
            return androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, name);
        }

        /** The languages with an alphabet for letter values: code to name. */
        public static Map<String, String> getLanguages() {
            Map<String, String> languages = new LinkedHashMap<>();
            languages.put("en", "English");
            languages.put("de", "Deutsch");
            languages.put("cs", "\u010ce\u0161tina");
            languages.put("ru", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439");
            return languages;
        }

        public static FormulaValueType valueTypeOf(String code) {
            for (FormulaValueType type : FormulaValueType.values()) {
                if (type.code.equals(code)) {
                    return type;
                }
            }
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
            return new JSONObject(params).toString();
        }

        /** The stored parameters laid over the function's defaults. */
        public static Map<String, Object> merge(String stored, Map<String, Object> defaults) {
            Map<String, Object> result = new ArrayMap<>();
            result.putAll(defaults);
            if (stored != null && !stored.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(stored);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        result.put(key, json.get(key));
                    }
                } catch (JSONException e) {
                    // unreadable parameters leave the defaults
                }
            }
            return result;
        }

        public static void showHelp(Activity activity, int textRes) {
            Toast.makeText(activity, textRes, Toast.LENGTH_LONG).show();
        }

        public static Waypoint createWaypoint(PointType type, String cacheCode, String code, String name) {
            return new Waypoint(new CacheRecord(0, cacheCode, type, code, false, false, 0, name, "", 0, null));
        }

        /**
         * Decimal degrees as hemisphere, degrees and minutes, e.g. "N 49° 12.345" or
         * "E 008° 01.000", the form the coordinate formulas are written in.
         */
        public static String formatCoordinate(double value, FormulaMode mode) {
            boolean latitude = mode == FormulaMode.LATITUDE;
            String hemisphere = latitude ? (value < 0 ? "S" : "N") : (value < 0 ? "W" : "E");
            long thousandths = Math.round(Math.abs(value) * 60000.0);
            return String.format(Locale.US, latitude ? "%s %02d° %02d.%03d" : "%s %03d° %02d.%03d", hemisphere,
                    thousandths / 60000, thousandths % 60000 / 1000, thousandths % 1000);
        }

        /** The variable's computed value, or its text when it cannot be computed. */
        public static String formatValue(Series series, Set<Series> variables, boolean compute) {
            String text = series.spec.value == null ? "" : series.spec.value;
            if (!compute || series.steps.isEmpty()) {
                return text;
            }
            try {
                double value = series.evaluate(variables);
                return value == Math.rint(value) && !Double.isInfinite(value)
                        ? String.valueOf((long) value) : String.valueOf(value);
            } catch (Exception e) {
                return text;
            }
        }
    }
}
