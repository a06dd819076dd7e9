package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import locus.addon.mcs.R;

/**
 * Simple spinner view for choosing series parameter on import.
 */
public class ImportNameSpinnerView extends OptionRowView implements AdapterView.OnItemSelectedListener {

	/**
	 * Constructor.
	 * @param context context
	 * @param cache the cache whose variables can be imported
	 * @param calcModel model
	 */
	public ImportNameSpinnerView(Context context, ProfileGroup cache, CalcModel calcModel) {
		super(context, calcModel);

		View importer = LayoutInflater.from(getContext()).inflate(R.layout.variable_function_import, this, true);

		// create list of all series
		Set<Series> entries = cache.entries;
		// Spinner entries follow the iteration order of cache.entries.
		ArrayList<String> names = new ArrayList<>();
		for (Series entry : entries) {
			names.add(entry.spec.name);
		}

		// set selected position, try to find name
		int selectedPosition = names.indexOf((String) calcModel.getParams().get("import_name"));

		// set adapter for import name and use selected position
		StringSpinnerAdapter spinnerListAdapter = new StringSpinnerAdapter(getContext(), 0, names);
		Spinner spinner = importer.findViewById(R.id.spinner);
		spinner.setAdapter(spinnerListAdapter);
		// selectedPosition is -1 when import_name is missing from the params or matches no series
		// name.
		spinner.setSelection(selectedPosition);
		spinner.setOnItemSelectedListener(this);
	}

	/**
	 * Update model if new selection is made.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Spinner spinner = parent.findViewById(R.id.spinner);
		String name = (String) spinner.getAdapter().getItem(position);
		Map<String, Object> params = model.getParams();
		// Uses the same "import_name" key that the constructor reads to restore the selection.
		params.put("import_name", name);
		// The changed map is passed back through setParams so the model receives the update.
		model.setParams(params);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// unused
	}
}
