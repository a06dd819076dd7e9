/*
 * FastAdapter list item that wraps a Waypoint and shows its code and name in a compact row.
 * getViewHolder looks up the two TextViews once per inflated row, and bindView fills them and the
 * selection state each time the row is bound. getType and getLayoutRes name the view type and the
 * layout that supplies those ids.
 */
package unnamed;

import com.mikepenz.fastadapter.items.ModelAbstractItem;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import locus.addon.mcs.R;

public class WaypointLiteAdapterItem extends ModelAbstractItem<Waypoint, WaypointLiteAdapterItem, WaypointLiteAdapterItem.WaypointViewHolder> {


    public WaypointLiteAdapterItem(Waypoint wp) {
        super(wp);
    }

    @Override
    public void bindView(WaypointViewHolder holder, List<Object> payloads) {
        // The superclass binds first; then the row's selected state mirrors the item's so
        // selection styling matches.
        super.bindView(holder, payloads);
        holder.itemView.setSelected(isSelected());

        Waypoint item = getModel();
        // Both texts come from the waypoint's record.
        holder.gcCodeText.setText(item.record.gcCode);
        holder.nameText.setText(item.record.name);
    }

    @Override
    public WaypointViewHolder getViewHolder(View v) {
        // The layout from getLayoutRes must contain both ids.
        TextView gcCodeText = v.findViewById(R.id.listwp_lite_gccode);
        TextView nameText = v.findViewById(R.id.listwp_lite_name);

        return new WaypointViewHolder(v, gcCodeText, nameText);
    }

    @Override
    public int getType() {
        // The id resource serves as the view type, which keeps this item's holders apart from
        // other item types in the adapter.
        return R.id.fastadapter_list_wp_lite;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_selection_wp;
    }

    /**
     * Holds the two TextViews so that binding does not repeat view lookups.
     */
    public static class WaypointViewHolder extends RecyclerView.ViewHolder {
        public TextView gcCodeText = null;
        public TextView nameText = null;


        public WaypointViewHolder(View view, TextView gcCodeText, TextView name) {
            super(view);
            this.gcCodeText = gcCodeText;
            this.nameText = name;
        }

    }
}
