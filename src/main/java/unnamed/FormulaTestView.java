/*
 * Adds a test button to an option row. Pressing it parses the row's current value as a formula and
 * shows in the status text either the names it depends on or the error message.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Set;

import locus.addon.mcs.R;

public class FormulaTestView extends OptionRowView {

    public FormulaTestView(Context context, final ProfileGroup cache, final CalcModel model) {
        super(context, model);
        // With attachToRoot true, inflate returns this view, so root lookups search the inflated
        // children.
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.variable_function_formula, this, true);

        final Button button = root.findViewById(R.id.btn_test);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click, so the test always uses the value as last edited.
                String formula = FormulaTestView.this.model.value.toString();

                // The mode is UNKNOWN and the other fields are empty strings; only the formula
                // text is supplied.
                FormulaModel formulaModel = new FormulaModel(FormulaValueType.FORMULA, FormulaMode.UNKNOWN,
                        "", "", "", formula);

                try {

                    // Only names predefined in the cache are passed to the parser. If
                    // anything throws, the status text shows the error.
                    Set<String> names = cache.getPredefinedNames();

                    Set<String> vars = formulaModel.editor.findDependencies(formulaModel.formula.textModified, names);

                    ((TextView) root.findViewById(R.id.text_status)).setText(vars.toString());
                } catch (Exception e) {
                    ((TextView) root.findViewById(R.id.text_status)).setText(e.getMessage() != null ? e.getMessage() : "-");
                }
            }
        });
    }

}
