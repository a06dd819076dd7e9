/*
 * Click hook that binds the menu, submit and cancel buttons of CombinedVarHolder rows and routes
 * their clicks to the shared RowActionListener.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;

import java.util.Arrays;
import java.util.List;

import locus.addon.mcs.R;

/**
 * The buttons of a variable row: the menu opens the row's menu, submit stores the edited value,
 * cancel leaves the editor.
 */
public class VariableRow extends ClickEventHook<IItem> {
    public final WaypointRow.RowActionListener<?> listener;

    public VariableRow(WaypointRow.RowActionListener<?> listener) {
        this.listener = listener;
    }

    @Override
    public List<View> onBindMany(RecyclerView.ViewHolder viewHolder) {
        // Only holders that have a menu button get the hook; returning null binds no views, which
        // covers every other kind of row.
        if (viewHolder instanceof CombinedVarHolder && ((CombinedVarHolder) viewHolder).menuButton != null) {
            CombinedVarHolder holder = (CombinedVarHolder) viewHolder;
            return Arrays.asList((View) holder.menuButton, holder.submitButton, holder.cancelButton);
        }
        return null;
    }

    @Override
    public void onClick(View view, int position, FastAdapter<IItem> fastAdapter, IItem item) {
        // The menu returns early, so opening the menu leaves the row's selection as it is.
        if (view.getId() == R.id.menu_btn) {
            listener.onItemMenu(view, position, item);
            return;
        }
        if (view.getId() == R.id.submit_btn) {
            // the value field sits beside the submit button
            android.widget.EditText edit = ((View) view.getParent()).findViewById(R.id.listvar_lite_value_edit);
            listener.onValueChanged(edit.getText().toString(), item);
        }
        // Submit and cancel both end here, and deselecting the row is what closes its editor.
        // Cancel therefore stores nothing, and submit has already passed the text to the listener.
        fastAdapter.getSelectExtension().deselect(position);
    }
}
