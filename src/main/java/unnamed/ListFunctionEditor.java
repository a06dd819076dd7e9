/*
 * Builds an option row whose test button evaluates every ';'-separated formula in the step's
 * current value against the cache's variables. It shows one "formula = result" line per formula in
 * the status text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import locus.addon.mcs.R;

/**
 * Option row of a formula list step: its test button shows each formula of the input with its
 * value.
 */
public class ListFunctionEditor extends OptionRowView {

    public ListFunctionEditor(Context context, final ProfileGroup cache, final CalcModel model) {
        super(context, model);
        View root = inflate(context, R.layout.variable_function_formula, this);
        final TextView status = root.findViewById(R.id.text_status);
        Button button = root.findViewById(R.id.btn_test);
        button.setOnClickListener(v -> {
            StringBuilder text = new StringBuilder();
            // The step's value is read at click time, so edits made after construction are tested.
            // "A+1; B" gives the two formulas "A+1" and "B" once trimmed.
            for (String formula : String.valueOf(ListFunctionEditor.this.model.value).split(";")) {
                text.append(formula.trim()).append(" = ");
                try {
                    // A fresh WordsSumFunction evaluates each formula with the cache's variables
                    // and with null for both the variable and the params.
                    text.append(new WordsSumFunction().evaluate(null, formula, cache.entries, null));
                } catch (Exception e) {
                    // Any failure shows "?" for that formula only, so the remaining formulas are
                    // still evaluated.
                    text.append("?");
                }
                text.append('\n');
            }
            // Trimming removes the newline added after the last formula.
            status.setText(text.toString().trim());
        });
    }
}
