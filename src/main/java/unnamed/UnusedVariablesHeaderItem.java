package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import locus.addon.mcs.R;

/**
 * Header item for the unused variables
 */
public class UnusedVariablesHeaderItem extends HeaderListItem {

    public UnusedVariablesHeaderItem() {
        super(null, null);
        // Hidden by default. The fixed identifier 1 gives every instance the same identity.
        visible = false;
        identifier = 1;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void bindViewHolder(RecyclerView.ViewHolder holder, List payloads) {
        ((CombinedVarHolder)holder).title.setText("Unused Variables");
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void bindViewHolder(CombinedVarHolder combinedHeaderItemHolder, List<Object> payloads) {
        combinedHeaderItemHolder.title.setText("Unused Variables");
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        // Both holder factories build the same TextItemViewHolder around the layout's name view.
        TextView title = (TextView) v.findViewById(R.id.name);
        return new TextItemViewHolder(v, title);
    }

    @Override
    public CombinedVarHolder createTypedViewHolder(View v) {
        TextView title = (TextView) v.findViewById(R.id.name);
        return new TextItemViewHolder(v, title);
    }

    /**
     * defines if an item is selectable or not
     *
     * @return true if this item is selectable, false otherwise
     */
    @Override
    public boolean isSelectable() {
        // Never selectable, so SelectExtension.handleClick ignores this header.
        return false;
    }

    @Override
    public int getItemType() {
        return R.id.fastadapter_unused_variable_headeritem_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_combined_header;
    }
}
