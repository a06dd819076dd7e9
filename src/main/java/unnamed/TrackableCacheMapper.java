/*
 * Model adapter that turns each Waypoint into a WaypointCoordsItem whose sub-items are its
 * variables, sorted. The converter's two fields are shared state that must be filled before
 * conversion: variablesByWaypoint gives each waypoint's variables, and the variables set is handed
 * to every item built.
 */
package unnamed;

import com.mikepenz.fastadapter.IInterceptor;
import com.mikepenz.fastadapter.adapters.ModelAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TrackableCacheMapper extends ModelAdapter<Waypoint, WaypointCoordsItem> {

    public TrackableCacheMapper(final TrackableConverter converter) {
        super(converter);
    }

    public static class TrackableConverter implements IInterceptor<Waypoint, WaypointCoordsItem> {
        public Map<Waypoint, List<Series>> variablesByWaypoint = new HashMap<>();
        public Set<Series> variables = new TreeSet<>();

        @Override
        public WaypointCoordsItem intercept(final Waypoint wpt) {
            final WaypointCoordsItem newWpt = new WaypointCoordsItem(wpt, variables);
            // Lowercases the code, removes characters other than letters and digits, and drops a
            // leading "wpgc": "WP-GC1A" becomes "1a".
            final String code = wpt.record.gcCode.toLowerCase().replaceAll("[^0-9a-z]", "").replaceAll("^wpgc", "");
            // Reads up to the first six characters as base 36, so "1a" gives 46; codes sharing
            // their first six characters get the same identifier, and an empty code makes
            // parseLong throw NumberFormatException.
            newWpt.withIdentifier(Long.parseLong(code.substring(0, Math.min(6, code.length())), 36));

            final LinkedList<CombinedVarItem> variableItems = new LinkedList<>();
            // Each converted waypoint must have an entry in variablesByWaypoint, otherwise this
            // throws NullPointerException.
            for (Series variable : variablesByWaypoint.get(wpt)) {
                final CombinedVarItem variableItem = new CombinedVarItem(variable, this.variables);
                final String variableCode = variable.spec.name.toLowerCase().replaceAll("[^0-9a-z]", "");
                // Same scheme for variable names, without the "wpgc" step: "X" gives 33.
                variableItem.withIdentifier(Long.parseLong(variableCode.substring(0, Math.min(6, variableCode.length())), 36));
                variableItems.add(variableItem);
            }
            Collections.sort(variableItems, new TrackableComparator(this));
            newWpt.withSubItems(variableItems);
            // Children are linked to their parent after sorting, so the waypoint and its variables
            // refer to each other.
            for (CombinedVarItem variableItem : variableItems) {
                variableItem.withParent(newWpt);
            }

            return newWpt;
        }
    }
}
