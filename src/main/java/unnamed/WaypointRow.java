/*
 * Click hook for waypoint rows, together with the listener interface that both this hook and
 * VariableRow forward clicks to.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;

/**
 * The menu button of a waypoint row opens the row's menu.
 */
public class WaypointRow extends ClickEventHook<IItem> {

    /** What a row's buttons do. */
    public interface RowActionListener<T> {
        /**
         * Gets the clicked view, its adapter position and the row's item.
         */
        void onItemMenu(View view, int position, IItem item);

        /**
         * Gets the text submitted from a row's editor, along with that row's item.
         */
        void onValueChanged(String value, IItem item);
    }

    public final RowActionListener<?> listener;

    public WaypointRow(RowActionListener<?> listener) {
        this.listener = listener;
    }

    @Override
    public View onBind(RecyclerView.ViewHolder viewHolder) {
        // Only WaypointViewHolder rows expose a menu button; returning null leaves every other row
        // unhooked.
        return viewHolder instanceof WaypointCoordsItem.WaypointViewHolder
                ? ((WaypointCoordsItem.WaypointViewHolder) viewHolder).menuButton : null;
    }

    @Override
    public void onClick(View view, int position, FastAdapter<IItem> fastAdapter, IItem item) {
        listener.onItemMenu(view, position, item);
    }
}
