/*
 * Turns exported caches JSON back into ProfileGroup objects and stores imported ones. parseCaches
 * takes either an array of wrapper objects or one wrapper, where each key is a cache code mapped
 * to its body. parseCache builds the waypoints with their formulas first, then the variables with
 * their function steps, from that body. saveCache registers every waypoint in PointCache before
 * handing the cache to CacheManager and saving.
 */
package unnamed;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the caches JSON that JsonContentProvider writes (an array of caches, or one) and stores
 * imported caches.
 */
public enum CacheRepository {
    /**
     * The single enum constant makes the repository a process-wide singleton.
     */
    INSTANCE;

    public Map<String, ProfileGroup> parseCaches(String text) throws JSONException {
        Map<String, ProfileGroup> caches = new LinkedHashMap<>();
        // A text starting with "[" is read as an array; anything else is taken as one object and
        // wrapped so the loop below handles both forms.
        JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
        for (int i = 0; i < array.length(); i++) {
            JSONObject wrapper = array.getJSONObject(i);
            // Each key of a wrapper is a cache code. A code seen again replaces the earlier
            // cache's value, while the LinkedHashMap keeps the position where that code first
            // appeared.
            for (Iterator<String> codes = wrapper.keys(); codes.hasNext(); ) {
                String code = codes.next();
                caches.put(code, parseCache(code, wrapper.getJSONObject(code)));
            }
        }
        return caches;
    }

    ProfileGroup parseCache(String code, JSONObject json) throws JSONException {
        // "cname" is required and throws JSONException when absent, while a missing listing
        // becomes an empty description.
        ProfileGroup cache = new ProfileGroup(code, json.getString("cname"), json.optString("listing", ""), 0, null, true);
        // The waypoints array is required; a cache without it makes the whole parse fail.
        JSONArray waypoints = json.getJSONArray("waypoints");
        for (int i = 0; i < waypoints.length(); i++) {
            JSONObject item = waypoints.getJSONObject(i);
            // A missing type defaults to code "c", and a missing name to an empty string; the code
            // field is required.
            Waypoint waypoint = DbHelpers.createWaypoint(PointType.fromCode(item.optString("type", "c")), code,
                    item.getString("code"), item.optString("name", ""));
            waypoint.record.isHeader = item.optBoolean("header", false);
            // An explicit JSON null, as appendWaypoint writes it, becomes a Java null rather than
            // the text "null".
            waypoint.record.parentPoint = item.isNull("parent") ? null : item.optString("parent", null);
            waypoint.record.text = item.optString("text", "");
            // Without a stored order, waypoints are spaced by list position: the third one (i = 2)
            // gets 20.
            waypoint.record.sorting = item.optInt("sorting", i * 10);
            JSONArray formulas = item.optJSONArray("formulas");
            // Formulas are optional; the null check in the condition lets a waypoint without them
            // skip the loop.
            for (int j = 0; formulas != null && j < formulas.length(); j++) {
                JSONObject formula = formulas.getJSONObject(j);
                FormulaModel model = waypoint.getModel(DbHelpers.modeOf(formula.getString("mode")));
                // A missing type keeps the model's current type, by passing its own code back
                // through valueTypeOf.
                model.formula.type = DbHelpers.valueTypeOf(formula.optString("type", model.formula.type.code));
                model.setText(formula.optString("text", ""));
                model.setTextModified(formula.optString("formula", ""));
            }
            cache.addItem(waypoint, false);
        }
        JSONArray variables = json.getJSONArray("variables");
        for (int i = 0; i < variables.length(); i++) {
            JSONObject item = variables.getJSONObject(i);
            // Variables are created on the cache before their steps, because each step is built
            // against its variable.
            Series variable = cache.addEntry(item.getString("name"), true);
            variable.spec.value = item.optString("value", "");
            variable.spec.note = item.optString("note", "");
            // Unlike formulas, the functions array is required for every variable.
            JSONArray functions = item.getJSONArray("functions");
            for (int j = 0; j < functions.length(); j++) {
                JSONObject function = functions.getJSONObject(j);
                CalcModel step = new CalcModel(VariableFunction.fromId(function.getLong("type")), variable);
                // A missing params object defaults to "{}", an empty parameter set.
                step.settings.params = function.optString("params", "{}");
                // Runs after params are assigned, so the function is initialised from the stored
                // parameters rather than from none.
                step.initFunction();
                variable.addStep(step, true);
            }
        }
        return cache;
    }

    /** Stores the cache with its waypoints, variables and steps. */
    public void saveCache(Application application, ProfileGroup cache) {
        // Points are registered before the cache is put and saved.
        for (Waypoint waypoint : cache.getAllItems()) {
            PointCache.getInstance().addPoint(waypoint);
        }
        CacheManager.getInstance().putCache(cache);
        CacheManager.getInstance().saveAll();
    }
}
