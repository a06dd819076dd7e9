/*
 * Renders one variable (a Series) as a FastAdapter row nested under a WaypointCoordsItem parent.
 * The constructor keeps the set of all variables, which bindView passes to DbHelpers.formatValue
 * along with the item's own model to build the displayed value. bindView shows either a read view
 * (value text and menu button) or an edit view (EditText with submit and cancel buttons),
 * depending on isSelected(). buildViewHolder can also make the editor bring up the soft keyboard.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.ISubItem;
import com.mikepenz.fastadapter.items.ModelAbstractItem;

import java.util.List;
import java.util.Set;

import locus.addon.mcs.R;

public class CombinedVarItem extends ModelAbstractItem<Series, CombinedVarItem, CombinedVarHolder>
        implements ISubItem<CombinedVarItem, WaypointCoordsItem> {

    /**
     * Read on every bind, so changes to this set appear at the next bind.
     */
    public Set<Series> variables;
    public WaypointCoordsItem parent;

    public CombinedVarItem(Series item, Set<Series> variables) {
        super(item);
        this.variables = variables;
        // Starts enabled and not selected, so the first bind shows the read view.
        withEnabled(true);
        withSetSelected(false);
    }

    @Override
    public WaypointCoordsItem getParent() {
        return this.parent;
    }

    @Override
    public CombinedVarHolder getViewHolder(View view) {
        return buildViewHolder(view);
    }

    @Override
    public CombinedVarItem withParent(WaypointCoordsItem item) {
        this.parent = item;
        return this;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public int getType() {
        return R.id.fastadapter_variable_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_combined_var;
    }

    /**
     * Looks up the row's views once and stores them in a CombinedVarHolder. When the
     * autoShowKeyboard preference is true (false if unset), each focus change on the editor posts
     * a keyboard request to run after 250 ms, and the editor asks for focus right away.
     */
    public CombinedVarHolder buildViewHolder(View v) {
        final TextView nameView = v.findViewById(R.id.listvar_lite_name);
        final TextView valueView = v.findViewById(R.id.listvar_lite_value);
        final EditText valueEdit = v.findViewById(R.id.listvar_lite_value_edit);
        final ImageView menuButton = v.findViewById(R.id.menu_btn);
        final ImageView submitButton = v.findViewById(R.id.submit_btn);
        final ImageView cancelButton = v.findViewById(R.id.cancel_btn);
        final ViewGroup content = v.findViewById(R.id.item_content);
        final CombinedVarHolder result = new CombinedVarHolder(v, nameView, valueView, valueEdit,
                menuButton, submitButton, cancelButton, content);
        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // getSystemService may return null, and the keyboard request is then skipped.
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(valueEdit, 0);
                }
            }
        };
        if (PreferenceManager.getDefaultSharedPreferences(v.getContext()).getBoolean("autoShowKeyboard", false)) {
            // show keyboard
            valueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The listener ignores hasFocus, so losing focus also posts the request.
                    new Handler().postDelayed(runnable, 250);
                }
            });
            valueEdit.requestFocus();
        }
        return result;
    }

    @Override
    public void bindView(final CombinedVarHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        holder.itemView.setSelected(isSelected());
        Series variable = getModel();
        holder.nameView.setText(variable.spec.name + ":");
        // The read view shows the formatted value, while the editor starts from the raw
        // spec.value.
        holder.valueView.setText(DbHelpers.formatValue(variable, variables, true));
        holder.valueEdit.setText(variable.spec.value);
        // Each toggled view is reset first, so a recycled holder never keeps the visibility of an
        // earlier item.
        holder.valueEdit.setVisibility(View.GONE);
        holder.submitButton.setVisibility(View.GONE);
        holder.cancelButton.setVisibility(View.GONE);
        holder.valueView.setVisibility(View.GONE);
        holder.menuButton.setVisibility(View.GONE);
        holder.content.setVisibility(View.VISIBLE);

        if (isSelected()) {
            holder.valueEdit.setVisibility(View.VISIBLE);
            // When autoShowKeyboard is on, focusing the editor here also triggers the keyboard
            // listener.
            holder.valueEdit.requestFocus();
            holder.submitButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
        } else {
            holder.valueView.setVisibility(View.VISIBLE);
            holder.menuButton.setVisibility(View.VISIBLE);
        }

        // signed decimal number
        holder.valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // A variable with functions uses its first function's getInputType() as the input type,
        // which replaces the default above.
        if (variable.steps.size() > 0) { // input type of the first function
            holder.valueEdit.setInputType(variable.steps.get(0).getInputType());
        }
    }
}
