/*
 * Lets the user edit a waypoint's latitude and longitude formulas in two text fields and shows,
 * under each, the variables the formula depends on or the error it raises. newInstance stores only
 * the cache and waypoint codes. onCreateView reloads both through CacheManager, fills the fields
 * from each model's modified text and only then registers the fragment as watcher. Each edit of
 * either field, and each onResume, runs afterTextChanged, which writes both texts into their
 * models, lists dependencies with buildSummary and evaluates against the cache entries. The two
 * fields use separate try blocks, so a failure in one still lets the other be evaluated.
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

public class EditCoordFragment extends Fragment implements TextWatcher {
	public ProfileGroup cache = null;
	public Waypoint waypoint = null;

	public EditText nsInput;
	public EditText weInput;

	public static EditCoordFragment newInstance(ProfileGroup cache, Waypoint waypoint) {
		EditCoordFragment fragment = new EditCoordFragment();

		Bundle args = new Bundle();
		// Only the codes go into the arguments Bundle, so the fragment can be rebuilt from it; the
		// objects themselves are looked up again in onCreateView.
		args.putString("cache-id", cache.settings.gccode);
		args.putString("wp-id", waypoint.record.gcCode);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Re-runs the evaluation when the page shows again. Passing null is fine because afterTextChanged never reads
	 * its argument.
	 */
	@Override
	public void onResume() {
		super.onResume();
		afterTextChanged(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_edit_coord, container, false);
		String wpId = getArguments().getString("wp-id");
		String cacheId = getArguments().getString("cache-id");

		// afterTextChanged and buildSummary read cache and waypoint, so these must be set here
		// before onResume triggers the first evaluation.
		cache = CacheManager.getInstance().loadCache(cacheId);
		waypoint = cache.findItemByCode(wpId);

		nsInput = view.findViewById(R.id.formulans2);
		weInput = view.findViewById(R.id.formulawe2);

		FormulaModel nsModel = waypoint.getModel(FormulaMode.LATITUDE);
		nsInput.setText(nsModel.formula.textModified, TextView.BufferType.NORMAL);

		FormulaModel weModel = waypoint.getModel(FormulaMode.LONGITUDE);
		weInput.setText(weModel.formula.textModified, TextView.BufferType.NORMAL);

		// Listeners are attached after the initial setText calls, so filling the fields does not
		// trigger evaluation; the first evaluation comes from onResume instead.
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

		FormulaModel nsModel = waypoint.getModel(FormulaMode.LATITUDE);
		// The current field text is pushed into the model first, so the dependency scan and
		// evaluate below work on the latest edit.
		nsModel.setTextModified(nsInput.getText().toString());

		try {
			Set<String> keysWithDollar = cache.getPredefinedNames();
			Set<String> deps = nsModel.editor.findTransitiveDependencies(nsModel.formula.textModified, keysWithDollar, true);

			// The summary is set before evaluate runs, so if evaluate throws, the label keeps the
			// variable list beside the error text.
			nsLabel.setText(buildSummary(deps));
			nsModel.evaluate(cache.entries);
		} catch (NumberFormatException nfe) {
			// String.valueOf shows "null" for an exception without a message instead of throwing.
			nsError.setText(String.valueOf(nfe.getMessage()));
		} catch (FormulaSyntaxException fse) {
			nsError.setText(String.valueOf(fse.getMessage()));
			DbHelpers.markError(nsInput, fse);
		} catch (Exception pe) {
			// Only exceptions whose cause is a parser RecognitionException get error text here;
			// any other exception is swallowed without a message.
			RecognitionException cause = pe.getCause() instanceof RecognitionException ? (RecognitionException) pe.getCause() : null;
			if (cause != null) {
				nsLabel.setText("-");
				nsError.setText("unexpected token: " + cause.getOffendingToken().getText());

				// mark error position
				int s = cause.getOffendingToken().getStartIndex();
				// The token's stop index is inclusive while setSpan takes an exclusive end, so a
				// token covering characters 4 to 6 is highlighted over [4, 7).
				int e = cause.getOffendingToken().getStopIndex() + 1;

				BackgroundColorSpan bcs = new BackgroundColorSpan(Color.RED);
				nsInput.getText().setSpan(bcs, s, e, Spanned.SPAN_COMPOSING);
			}
		}

		TextView weLabel = getView().findViewById(R.id.text_status_we);
		TextView weError = getView().findViewById(R.id.text_errors_we);
		weLabel.setText("");
		weError.setText("");

		FormulaModel weModel = waypoint.getModel(FormulaMode.LONGITUDE);
		weModel.setTextModified(weInput.getText().toString());

		try {
			Set<String> keysWithDollar = cache.getPredefinedNames();
			Set<String> deps = weModel.editor.findTransitiveDependencies(weModel.formula.textModified, keysWithDollar, true);

			weLabel.setText(buildSummary(deps));
			weModel.evaluate(cache.entries);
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
	 * Builds "name=value, " for each dependency the cache holds with a non-empty value, and "name,
	 * " for unknown or empty ones; deps {A, B} with A=5 and B empty give "A=5, B, ". The result
	 * keeps a trailing separator, is empty for an empty set, and follows the set's iteration
	 * order.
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
