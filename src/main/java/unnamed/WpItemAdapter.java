/*
 * Wraps each Waypoint in a WaypointLiteAdapterItem through the constructor reference; setModels
 * replaces the listed waypoints.
 */
package unnamed;

import com.mikepenz.fastadapter.adapters.ModelAdapter;

/**
 * Rows of the waypoints to choose from when assigning copied text.
 */
public class WpItemAdapter extends ModelAdapter<Waypoint, WaypointLiteAdapterItem> {
    public WpItemAdapter() {
        super(WaypointLiteAdapterItem::new);
    }

    public void setModels(java.util.List<Waypoint> waypoints) {
        set(waypoints);
    }
}
