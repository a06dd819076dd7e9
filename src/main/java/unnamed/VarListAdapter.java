/*
 * Array adapter that builds one row per Series from the given layout and writes the variable's
 * name and value into the row's two text views.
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
 * Rows of the variable list: name and value.
 */
public class VarListAdapter extends ArrayAdapter<Series> {
    public final int layout;

    public VarListAdapter(Context context, int layout, List<Series> items) {
        super(context, layout, items);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. A new row is inflated with the parent for its layout
        // parameters but is not attached, because the ListView adds rows itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        Series variable = getItem(position);
        ((TextView) view.findViewById(R.id.listvar_name)).setText(variable.spec.name);
        ((TextView) view.findViewById(R.id.listvar_value)).setText(variable.spec.value);
        return view;
    }
}
