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
        new HashMap<>();
    }

    public static class TrackableConverter implements IInterceptor<Waypoint, WaypointCoordsItem> {
        public Map<Waypoint, List<Series>> trackablesByCache = new HashMap<>();
        public Set<Series> trackableSet = new TreeSet<>();

        @Override
        public WaypointCoordsItem intercept(final Waypoint o) {
            final Waypoint wpt = o;
            final WaypointCoordsItem newWpt = new WaypointCoordsItem(wpt, trackableSet);
            // The code is normalized to lowercase alphanumerics and a leading "wpgc" is dropped.
            // For example, "WP-GC12AB" becomes "12ab", which parses in base 36 to 49619.
            final String code = wpt.record.gcCode.toLowerCase().replaceAll("[^0-9a-z]", "").replaceAll("^wpgc", "");
            // Only the first six base-36 characters count, so the id stays below 36^6. Codes
            // sharing those characters get the same id, and an empty code makes parseLong throw.
            newWpt.withIdentifier(Long.parseLong(code.substring(0, Math.min(6, code.length())), 36));

            final LinkedList<CombinedVarItem> variables = new LinkedList<>();
            // Each converted waypoint must have an entry in trackablesByCache, otherwise this
            // throws NullPointerException.
            for (Series trackable : trackablesByCache.get(wpt)) {
                final CombinedVarItem newTrackable = new CombinedVarItem(trackable, trackableSet);
                final String variableCode = trackable.spec.name.toLowerCase().replaceAll("[^0-9a-z]", "");
                newTrackable.withIdentifier(Long.parseLong(variableCode.substring(0, Math.min(6, variableCode.length())), 36));
                variables.add(newTrackable);
            }
            // The list is sorted before it is stored and mapped, so children keep comparator
            // order.
            Collections.sort(variables, new TrackableComparator(this));
            newWpt.withSubItems(variables);
            for (CombinedVarItem variable : variables) {
                variable.withParent(newWpt);
            }

            return newWpt;
        }
    }
}
