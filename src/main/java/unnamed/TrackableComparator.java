/*
 * Sorts CombinedVarItem rows by their model's spec name with String.compareTo, so the order is
 * case-sensitive: "B" sorts before "a", and "A10" before "A2".
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders the variable rows below a waypoint by name.
 */
public class TrackableComparator implements Comparator<CombinedVarItem> {
    public final TrackableCacheMapper.TrackableConverter converter;

    public TrackableComparator(TrackableCacheMapper.TrackableConverter converter) {
        this.converter = converter;
    }

    @Override
    public int compare(CombinedVarItem lhs, CombinedVarItem rhs) {
        return lhs.getModel().spec.name.compareTo(rhs.getModel().spec.name);
    }
}
