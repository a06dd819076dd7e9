/*
 * Editor row for the alpha function settings kept in the model's params map. The constructor
 * inflates the layout, loads each widget's state from the map and registers this view as the
 * widgets' listener. Every user change writes its key back into the map and hands the map to
 * model.setParams. A model observer rebuilds the start and end spinners whenever the model reports
 * a "value" change, and onDetachedFromWindow removes that observer again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import locus.addon.mcs.R;

public class AlphaFunctionEditor extends OptionRowView implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener {

    public CheckBox sumCheck;
    public CheckBox reverseCheck;
    public Spinner startSpinner;
    public Spinner endSpinner;
    public StringMapSpinnerAdapter languageAdapter;
    /**
     * Last start and end values applied by updateRange. Both begin at -1, so the first call sets
     * both selections unless a requested value is itself -1.
     */
    public int startPosition = -1;
    public int endPosition = -1;
    public TextView offsetText;
    public Observer valueObserver;
    public String startLabel;
    public String endLabel;
    public ArrayAdapter<String> endAdapter;
    public ArrayAdapter<String> startAdapter;
    public Spinner languageSpinner;

    public AlphaFunctionEditor(Context context, CalcModel model) {
        super(context, model);

        valueObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Only notifications whose argument is the "value" string rebuild the range lists,
                // using the model's current value and the stored start and end params.
                if (arg == "value") {
                    CalcModel calcModel = AlphaFunctionEditor.this.model;
                    String parameter = calcModel.value == null ? "" : calcModel.value.toString();
                    Map<String, Object> variableParams = calcModel.getParams();
                    Integer start = (Integer) variableParams.get("alpha_position");
                    Integer end = (Integer) variableParams.get("alpha_position_end");
                    updateRange(parameter, start, end);
                }
            }
        };
        model.addObserver(valueObserver);

        Map<String, Object> map = model.getParams();

        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.variable_function_alpha, this, true);

        startLabel = context.getString(R.string.alpha_label_item_start);
        endLabel = context.getString(R.string.alpha_label_item_end);

        // offset
        SeekBar seekBar = view.findViewById(R.id.alpha_offset);
        // The bar's progress is the offset plus 26, so offset -26 maps to progress 0 and offset 0
        // maps to 26. The listener is attached only after this call, so onProgressChanged cannot
        // run while offsetText is still unassigned.
        seekBar.setProgress((Integer) map.get("alpha_offset") + 26);
        seekBar.setOnSeekBarChangeListener(this);

        offsetText = view.findViewById(R.id.alpha_offset_txt);
        offsetText.setText(map.get("alpha_offset").toString());

        // reverse check
        reverseCheck = view.findViewById(R.id.alpha_direction_reverse);
        reverseCheck.setChecked((Boolean) map.get("alpha_direction_reverse"));
        reverseCheck.setOnCheckedChangeListener(this);

        // sum checkbox
        sumCheck = view.findViewById(R.id.alpha_sum);
        sumCheck.setChecked((Boolean) map.get("alpha_sum"));
        sumCheck.setOnCheckedChangeListener(this);

        // alphabet select
        String language = (String) map.get("alpha_language");
        // Language choices come from DbHelpers.getLanguages(). The loop below takes the stored
        // language's position as its index in the iteration order of the adapter's entries, and
        // leaves -1 when no key matches.
        languageAdapter = new StringMapSpinnerAdapter(context, DbHelpers.getLanguages());
        languageSpinner = view.findViewById(R.id.language_select);
        languageSpinner.setAdapter(languageAdapter);
        int selection = -1;
        int index = 0;
        for (Map.Entry<String, String> e : languageAdapter.entries.entrySet()) {
            // A missing alpha_language makes this call throw whenever the adapter has at least one
            // entry.
            if (language.equals(e.getKey())) {
                selection = index;
                break;
            }
            index++;
        }
        languageSpinner.setSelection(selection);
        languageSpinner.setOnItemSelectedListener(this);


        // range start
        startAdapter = new ArrayAdapter<>(this.getContext(),
                android.R.layout.simple_spinner_item);
        startSpinner = view.findViewById(R.id.range_start);
        startSpinner.setAdapter(startAdapter);
        startSpinner.setOnItemSelectedListener(this);

        // range end
        endAdapter = new ArrayAdapter<>(this.getContext(),
                android.R.layout.simple_spinner_item);
        endSpinner = view.findViewById(R.id.range_end);
        endSpinner.setAdapter(endAdapter);
        endSpinner.setOnItemSelectedListener(this);

        String parameter = model.value == null ? "" : model.value.toString();
        // alpha_position and alpha_position_end are unboxed into updateRange's int parameters, so
        // both must be present in the map.
        Integer start = (Integer) map.get("alpha_position");
        Integer end = (Integer) map.get("alpha_position_end");
        updateRange(parameter, start, end);
    }

    /**
     * Refills both spinners with one entry per character of parameter, followed by a bracketed
     * label entry at index length. Positions are clamped through their absolute value to
     * 0..length, so the stored -9999 picks the label. For "abc", start 1 selects "b", while -9999
     * selects index 3, the start label.
     */
    public void updateRange(String parameter, int start, int end) {
        startAdapter.clear();
        endAdapter.clear();

        if (parameter != null) {
            int length = parameter.length();

            // With zero or one character the spinners are left empty and disabled. A null
            // parameter only clears them.
            if (length > 1) {
                for (char c : parameter.toCharArray()) {
                    startAdapter.add(String.valueOf(c));
                }
                startAdapter.add("[" + startLabel + "]");
                for (char c : parameter.toCharArray()) {
                    endAdapter.add(String.valueOf(c));
                }
                endAdapter.add("[" + endLabel + "]");

                // limit auto-select by string length
                int sel1 = Math.max(0, Math.min(Math.abs(start), length));
                int sel2 = Math.max(0, Math.min(Math.abs(end), length));

                startSpinner.setEnabled(true);
                endSpinner.setEnabled(true);

                // A spinner's selection is moved only when the requested value differs from the
                // last one applied.
                if (start != startPosition) {
                    startPosition = start;
                    startSpinner.setSelection(sel1);
                }
                if (end != endPosition) {
                    endPosition = end;
                    endSpinner.setSelection(sel2);
                }
            } else {
                startSpinner.setEnabled(false);
                endSpinner.setEnabled(false);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        Map<String, Object> variableParams = model.getParams();

        // The two checkboxes share this listener and are told apart by identity.
        if (v == sumCheck) {
            variableParams.put("alpha_sum", isChecked);
        } else if (v == reverseCheck) {
            variableParams.put("alpha_direction_reverse", isChecked);
        }

        model.setParams(variableParams);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this call the model would keep notifying a detached view.
        model.deleteObserver(valueObserver);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> variableParams = model.getParams();
        String string;

        // The spinners are told apart by view id. Any other id leaves the map unchanged, but
        // setParams still runs.
        switch (parent.getId()) {
            case R.id.language_select:
                string = languageAdapter.getEntry(position).getKey();
                variableParams.put("alpha_language", string);
                break;
            case R.id.range_start:
                string = (String) parent.getAdapter().getItem(position);
                // Choosing the bracketed label stores -9999 instead of a position, and updateRange
                // maps -9999 back to the label entry.
                variableParams.put("alpha_position", ("[" + startLabel + "]").equals(string)
                        ? -9999 : position);
                break;
            case R.id.range_end:
                string = (String) parent.getAdapter().getItem(position);
                variableParams.put("alpha_position_end", ("[" + endLabel + "]").equals(string)
                        ? -9999 : position);
                break;
        }

        model.setParams(variableParams);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // NOOP
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update alpha_offset, while programmatic changes just refresh the label.
        // For example, progress 30 stores and shows offset 4.
        if (fromUser) {
            Map<String, Object> variableParams = model.getParams();
            variableParams.put("alpha_offset", progress - 26);
            model.setParams(variableParams);
        }

        offsetText.setText("" + (progress - 26));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // NOOP
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // NOOP
    }
}
