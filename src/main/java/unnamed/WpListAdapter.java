/*
 * Array adapter for waypoint rows that shows each point's code and name. It computes the
 * coordinates again on every bind, against the variables of the given cache.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import locus.addon.mcs.R;

/**
 * Rows of the waypoint list: code, name and the computed coordinates (or the error).
 */
public class WpListAdapter extends ArrayAdapter<Waypoint> {
    public final int layout;
    public final ProfileGroup cache;

    public WpListAdapter(Context context, int layout, ProfileGroup cache, List<Waypoint> items) {
        super(context, layout, items);
        this.layout = layout;
        this.cache = cache;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new row is inflated without being attached, because the
        // ListView attaches rows itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        Waypoint waypoint = getItem(position);
        ((TextView) view.findViewById(R.id.listwp_gccode)).setText(waypoint.record.gcCode);
        ((TextView) view.findViewById(R.id.listwp_name)).setText(waypoint.record.name);
        String coordinates;
        try {
            // Latitude and longitude are computed in one try block. If either fails, for example
            // on empty input or a parent cycle, the row shows the not-solved text instead of half
            // a coordinate. The two parts are joined by a single space.
            coordinates = DbHelpers.formatCoordinate(waypoint.computeLatitude(cache.entries), FormulaMode.LATITUDE)
                    + " " + DbHelpers.formatCoordinate(waypoint.computeLongitude(cache.entries), FormulaMode.LONGITUDE);
        } catch (Exception e) {
            coordinates = getContext().getString(R.string.text_not_solved);
        }
        ((TextView) view.findViewById(R.id.listwp_coords)).setText(coordinates);
        return view;
    }
}
