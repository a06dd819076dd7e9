/*
 * Edits a waypoint's bearing and distance formulas, reusing the ns and we field ids for the two
 * values, and shows per field the variables used or a parse error. newInstance passes cache and
 * waypoint codes; onCreateView loads the objects through CacheManager, fills both fields from the
 * models' modified text and then listens to them. afterTextChanged, called on each edit and from
 * onResume, writes both texts into their models, lists dependencies via buildSummary and evaluates
 * against the cache entries, each formula in its own try block.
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
import org.antlr.v4.runtime.RecognitionException;

import unnamed.DbHelpers;
import unnamed.ProfileGroup;
import unnamed.Series;
import unnamed.Waypoint;

public class EditProjectionFragment extends Fragment implements TextWatcher {
	public ProfileGroup cache = null;
	public Waypoint waypoint = null;

	public EditText nsInput;
	public EditText weInput;

	public static EditProjectionFragment newInstance(ProfileGroup cache, Waypoint waypoint) {
		EditProjectionFragment fragment = new EditProjectionFragment();

		Bundle args = new Bundle();
		args.putString("cache-id", cache.settings.gccode);
		// Codes rather than objects are stored so that onCreateView can reload the waypoint from
		// the restored arguments.
		args.putString("wp-id", waypoint.record.gcCode);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Re-runs the evaluation when the page shows again. afterTextChanged ignores its argument, so null is
	 * accepted.
	 */
	@Override
	public void onResume() {
		super.onResume();
		afterTextChanged(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_edit_projection, container, false);
		String wpId = getArguments().getString("wp-id");
		String cacheId = getArguments().getString("cache-id");

		cache = CacheManager.getInstance().loadCache(cacheId);
		waypoint = cache.findItemByCode(wpId);

		nsInput = view.findViewById(R.id.formulans2);
		weInput = view.findViewById(R.id.formulawe2);

		// The ns field holds the bearing formula and the we field the distance formula, despite
		// the ids.
		FormulaModel bearingModel = waypoint.getModel(FormulaMode.BEARING);
		nsInput.setText(bearingModel.formula.textModified, TextView.BufferType.NORMAL);

		FormulaModel distModel = waypoint.getModel(FormulaMode.DISTANCE);
		weInput.setText(distModel.formula.textModified, TextView.BufferType.NORMAL);

		// Adding listeners only after setText avoids an evaluation during setup; onResume performs
		// the first one.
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
		TextView bearLabel = getView().findViewById(R.id.text_status_ns);
		TextView bearError = getView().findViewById(R.id.text_errors_ns);
		bearLabel.setText("");
		bearError.setText("");

		FormulaModel bearingModel = waypoint.getModel(FormulaMode.BEARING);
		bearingModel.setTextModified(nsInput.getText().toString());

		try {
			Set<String> keysWithDollar = cache.getPredefinedNames();
			Set<String> deps = bearingModel.editor.findTransitiveDependencies(bearingModel.formula.textModified, keysWithDollar, true);

			// The summary is placed before evaluate, so it stays visible when evaluation fails.
			bearLabel.setText(buildSummary(deps));
			bearingModel.evaluate(cache.entries);
		} catch (NumberFormatException nfe) {
			bearError.setText(String.valueOf(nfe.getMessage()));
		} catch (Exception pe) {
			RecognitionException cause = pe.getCause() instanceof RecognitionException ? (RecognitionException) pe.getCause() : null;
			if (cause != null) {
				bearLabel.setText("-");
				bearError.setText("unexpected token: " + cause.getOffendingToken().getText());

				// mark error position
				int s = cause.getOffendingToken().getStartIndex();
				// Converts the inclusive stop index to setSpan's exclusive end: a single-character
				// token at index 5 is marked over [5, 6).
				int e = cause.getOffendingToken().getStopIndex() + 1;

				BackgroundColorSpan bcs = new BackgroundColorSpan(Color.RED);
				nsInput.getText().setSpan(bcs, s, e, Spanned.SPAN_COMPOSING);
			}
		}

		TextView distLabel = getView().findViewById(R.id.text_status_we);
		TextView distError = getView().findViewById(R.id.text_errors_we);
		distLabel.setText("");
		distError.setText("");

		FormulaModel distModel = waypoint.getModel(FormulaMode.DISTANCE);
		// Distance is processed even when the bearing half above failed, because the two try
		// blocks are independent.
		distModel.setTextModified(weInput.getText().toString());

		try {
			Set<String> keysWithDollar = cache.getPredefinedNames();
			Set<String> deps = distModel.editor.findTransitiveDependencies(distModel.formula.textModified, keysWithDollar, true);

			distLabel.setText(buildSummary(deps));
			distModel.evaluate(cache.entries);
		} catch (NumberFormatException nfe) {
			distError.setText(String.valueOf(nfe.getMessage()));
		} catch (Exception pe) {
			RecognitionException cause = pe.getCause() instanceof RecognitionException ? (RecognitionException) pe.getCause() : null;
			if (cause != null) {
				distLabel.setText("-");
				distError.setText("unexpected token: " + cause.getOffendingToken().getText());

				// mark error position
				int s = cause.getOffendingToken().getStartIndex();
				int e = cause.getOffendingToken().getStopIndex() + 1;

				BackgroundColorSpan bcs = new BackgroundColorSpan(Color.RED);
				weInput.getText().setSpan(bcs, s, e, Spanned.SPAN_COMPOSING);
			}
		}
	}

	/**
	 * Produces "key=value, " for dependencies with a non-empty cached value and "key, " for the
	 * rest; deps {D, E} with D=100 and E missing give "D=100, E, ". Returns "" for no
	 * dependencies, keeps the trailing separator otherwise, and lists keys in set iteration order.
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
