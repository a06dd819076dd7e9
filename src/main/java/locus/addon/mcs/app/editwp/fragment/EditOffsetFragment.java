/*
 * Edits the latitude and longitude formulas of a waypoint on the offset page and reports, per
 * field, the variables each formula uses or the error it produces. Only cache and waypoint codes
 * travel through the fragment arguments; onCreateView resolves them via CacheManager, loads each
 * model's modified text into its field, then attaches this fragment as TextWatcher to both fields.
 * afterTextChanged, run on every edit and on onResume, re-evaluates both formulas in turn, each
 * inside its own try block. The latitude half fills the ns views and the longitude half the we
 * views.
 */
package locus.addon.mcs.app.editwp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Set;

import locus.addon.mcs.R;
import unnamed.CacheManager;
import unnamed.FormulaMode;
import unnamed.FormulaModel;
import unnamed.FormulaSyntaxException;
import org.antlr.v4.runtime.RecognitionException;

import unnamed.DbHelpers;
import unnamed.ProfileGroup;
import unnamed.Series;
import unnamed.Waypoint;

public class EditOffsetFragment extends Fragment implements TextWatcher {
	public ProfileGroup cache = null;
	public Waypoint waypoint = null;

	public EditText nsInput;
	public EditText weInput;

	public static EditOffsetFragment newInstance(ProfileGroup cache, Waypoint waypoint) {
		EditOffsetFragment fragment = new EditOffsetFragment();

		Bundle args = new Bundle();
		args.putString("cache-id", cache.settings.gccode);
		// The Bundle holds plain codes rather than the objects, so the arguments survive
		// recreation and onCreateView can look everything up again.
		args.putString("wp-id", waypoint.record.gcCode);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Re-runs the evaluation when the page shows again. The null argument is never read by afterTextChanged.
	 */
	@Override
	public void onResume() {
		super.onResume();
		afterTextChanged(null);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_edit_offset, container, false);
		String wpId = getArguments().getString("wp-id");
		String cacheId = getArguments().getString("cache-id");

		// These fields must be filled before onResume, because afterTextChanged dereferences
		// waypoint and cache without checks.
		cache = CacheManager.getInstance().loadCache(cacheId);
		waypoint = cache.findItemByCode(wpId);

		nsInput = view.findViewById(R.id.formulans2);
		weInput = view.findViewById(R.id.formulawe2);

		FormulaModel latModel = waypoint.getModel(FormulaMode.LATITUDE);
		nsInput.setText(latModel.formula.textModified, TextView.BufferType.NORMAL);

		FormulaModel lonModel = waypoint.getModel(FormulaMode.LONGITUDE);
		weInput.setText(lonModel.formula.textModified, TextView.BufferType.NORMAL);

		// Registering after setText keeps the initial fill from firing afterTextChanged;
		// evaluation first happens in onResume.
		nsInput.addTextChangedListener(this);
		weInput.addTextChangedListener(this);

		return view;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable editable) {
		TextView nsLabel = getView().findViewById(R.id.text_status_ns);
		TextView nsError = getView().findViewById(R.id.text_errors_ns);
		nsLabel.setText("");
		nsError.setText("");

		FormulaModel latModel = waypoint.getModel(FormulaMode.LATITUDE);
		// The model is updated before the scan because findTransitiveDependencies and evaluate read its
		// formula, not the field.
		latModel.setTextModified(nsInput.getText().toString());

		try {
			Set<String> keysWithDollar = cache.getPredefinedNames();
			Set<String> deps = latModel.editor.findTransitiveDependencies(latModel.formula.textModified, keysWithDollar, true);

			// Setting the summary before evaluate means an evaluation error still leaves the
			// dependency list visible.
			nsLabel.setText(buildSummary(deps));
			latModel.evaluate(cache.entries);
		} catch (NumberFormatException nfe) {
			// A number that cannot be parsed is shown as its message; String.valueOf turns a
			// missing message into "null".
			nsError.setText(String.valueOf(nfe.getMessage()));
		} catch (FormulaSyntaxException fse) {
			nsError.setText(String.valueOf(fse.getMessage()));
			DbHelpers.markError(nsInput, fse);
		} catch (Exception pe) {
			// Exceptions not caused by a RecognitionException reach this branch but show nothing,
			// leaving the error view cleared.
			RecognitionException cause = pe.getCause() instanceof RecognitionException ? (RecognitionException) pe.getCause() : null;
			if (cause != null) {
				nsLabel.setText("-");
				nsError.setText("unexpected token: " + cause.getOffendingToken().getText());

				// mark error position
				int s = cause.getOffendingToken().getStartIndex();
				// getStopIndex is inclusive and setSpan's end is exclusive; for a token at indices
				// 2 to 3 the red span covers [2, 4).
				int e = cause.getOffendingToken().getStopIndex() + 1;

				BackgroundColorSpan bcs = new BackgroundColorSpan(Color.RED);
				nsInput.getText().setSpan(bcs, s, e, Spanned.SPAN_COMPOSING);
			}
		}

		TextView weLabel = getView().findViewById(R.id.text_status_we);
		TextView weError = getView().findViewById(R.id.text_errors_we);
		weLabel.setText("");
		weError.setText("");

		FormulaModel lonModel = waypoint.getModel(FormulaMode.LONGITUDE);
		// The longitude text is written into its model regardless of whether the latitude half
		// above failed.
		lonModel.setTextModified(weInput.getText().toString());

		try {
			Set<String> keysWithDollar = cache.getPredefinedNames();
			Set<String> deps = lonModel.editor.findTransitiveDependencies(lonModel.formula.textModified, keysWithDollar, true);

			weLabel.setText(buildSummary(deps));
			lonModel.evaluate(cache.entries);
		} catch (NumberFormatException nfe) {
			weError.setText(String.valueOf(nfe.getMessage()));
		} catch (FormulaSyntaxException fse) {
			weError.setText(String.valueOf(fse.getMessage()));
			DbHelpers.markError(weInput, fse);
		} catch (Exception pe) {
			RecognitionException cause = pe.getCause() instanceof RecognitionException ? (RecognitionException) pe.getCause() : null;
			if (cause != null) {
				weLabel.setText("-");
				weError.setText("unexpected token: " + cause.getOffendingToken().getText());

				// mark error position
				int s = cause.getOffendingToken().getStartIndex();
				int e = cause.getOffendingToken().getStopIndex() + 1;

				BackgroundColorSpan bcs = new BackgroundColorSpan(Color.RED);
				weInput.getText().setSpan(bcs, s, e, Spanned.SPAN_COMPOSING);
			}
		}
	}

	/**
	 * Concatenates each dependency as "key=value, " when findEntryByName returns an entry with a
	 * non-empty value, otherwise "key, "; deps {X, Y} with only X=12 set give "X=12, Y, ". An
	 * empty set gives "", and a trailing ", " always remains otherwise.
	 */
	public String buildSummary(Set<String> deps) {
		String out = "";
		for (String key : deps) {
			Series variable = cache.findEntryByName(key);

			if (variable != null) {
				if (variable.spec.value.isEmpty()) {
					out = out + key + ", ";
				} else {
					out += key + "=" + variable.spec.value + ", ";
				}
			} else {
				out = out + key + ", ";
			}
		}

		return out;
	}
}
