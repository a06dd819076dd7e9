package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import locus.addon.mcs.R;

public class WaypointLiteAdapterItem extends BaseModelItem {


    public WaypointLiteAdapterItem(Waypoint wp) {
        super(wp);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, List payloads) {
        WaypointViewHolder holder = (WaypointViewHolder) viewHolder;
        holder.itemView.setSelected(this.selected);

        Waypoint item = (Waypoint)this.model;
        holder.gcCodeText.setText(item.info.code);
        holder.nameText.setText(item.info.name);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v) {
        TextView gcCodeText = (TextView) v.findViewById(R.id.listwp_lite_gccode);
        TextView nameText = (TextView) v.findViewById(R.id.listwp_lite_name);

        return new WaypointViewHolder(v, gcCodeText, nameText);
    }

    @Override
    public int getType() {
        return R.id.fastadapter_list_wp_lite;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_selection_wp;
    }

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
