/*
 * Spinner adapter for strings that uses the spinner_function_select_item layout for both the
 * closed view and the drop-down rows, writing each string into its textfield view.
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

public class StringSpinnerAdapter extends ArrayAdapter<String> {

	public StringSpinnerAdapter(Context context, int textViewResourceId, List<String> strings) {
		super(context, textViewResourceId, strings);
	}

	@Override
	public View getDropDownView(int pos, View convertView, ViewGroup parent) {
		// A recycled view is reused, and a new one is inflated only when none is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_function_select_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textfield)).setText(getItem(pos));

		return convertView;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		return getDropDownView(pos, convertView, parent);
	}

	@Override
	public long getItemId(int pos) {
		// The position serves as the id, so an item's id changes if the list order changes.
		return pos;
	}
}
