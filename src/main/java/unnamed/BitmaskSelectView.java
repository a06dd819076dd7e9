/*
 * Builds one checkbox per character of the model's value and keeps the boxes in step with a long
 * bitmask in the model's params under "select_positions", where bit i selects character i. An
 * observer registered in the constructor rebuilds the boxes when the model reports "value", and is
 * removed again on detach. Ticking a box sets or clears its bit and writes the params back through
 * setParams.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import locus.addon.mcs.R;

public class BitmaskSelectView extends OptionRowView implements CompoundButton.OnCheckedChangeListener {
    public LinearLayout container;
    public Observer observer;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the constructor's observer so the model stops holding and calling this view
        // once it leaves the window.
        this.model.deleteObserver(this.observer);
    }

    public BitmaskSelectView(Context context, CalcModel model) {
        super(context, model);

        this.observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg == "value") {
                    BitmaskSelectView.this.refreshCheckboxes();
                }
            }
        };

        model.addObserver(this.observer);

        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        container = inflater.inflate(R.layout.variable_function_select, this, true).findViewById(R.id.container);
        refreshCheckboxes();
    }

    public void refreshCheckboxes() {
        // The params must already hold a Long under this key, since it is unboxed for each
        // checkbox built below.
        Long mask = (Long)this.model.getParams().get("select_positions");
        for (int i = 0; i < this.container.getChildCount(); i++) {
            ((CheckBox)this.container.getChildAt(i)).setOnCheckedChangeListener(null);
        }

        this.container.removeAllViews();
        Object value = this.model.value;
        if (value != null) {
            String valueStr = value.toString();
            for (int i = 0; i < valueStr.length(); i++)
            {
                LayoutInflater inflater = LayoutInflater.from(this.getContext());
                CheckBox checkbox = (CheckBox)inflater.inflate(R.layout.variable_function_select_checkbox, this.container, false);
                checkbox.setText(String.valueOf(valueStr.charAt(i)));
                checkbox.setTag(Integer.valueOf(i));
                // Shift binds tighter than &, so this tests bit i: with mask 5 (binary 101),
                // characters 0 and 2 start checked.
                checkbox.setChecked((1L << i & mask.longValue()) != 0L);
                checkbox.setOnCheckedChangeListener(this);
                this.container.addView(checkbox);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Map<String, Object> params = this.model.getParams();
        int position = ((Integer)buttonView.getTag()).intValue();
        Long mask = (Long)params.get("select_positions");
        if (isChecked) { mask = Long.valueOf(mask.longValue() | 1L << position); }
        else mask = Long.valueOf(mask.longValue() & (1L << position ^ 0xFFFFFFFF));
        params.put("select_positions", mask);
        this.model.setParams(params);
    }
}
