/*
 * Static comparison for point rows; the class cannot be instantiated.
 */
package unnamed;

/**
 * Order in which point rows are written: the cache's own point first, then by sorting.
 */
public final class WaypointOrder {
    private WaypointOrder() {
    }

    public static int compare(PointRecord lhs, PointRecord rhs) {
        if (!lhs.isHeader.equals(rhs.isHeader)) {
            // Header rows come first whatever their sorting: a header with sorting 5 precedes a
            // non-header with sorting 0. Between two non-headers, sorting 2 precedes 3.
            return lhs.isHeader ? -1 : 1;
        }
        return Integer.compare(lhs.sorting, rhs.sorting);
    }
}
