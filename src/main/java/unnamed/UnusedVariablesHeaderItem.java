package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import locus.addon.mcs.R;

/**
 * Header item for the unused variables
 */
public class UnusedVariablesHeaderItem extends AbstractItem<UnusedVariablesHeaderItem, CombinedVarHolder> {

    public UnusedVariablesHeaderItem() {
        // The fixed identifier 1 gives every instance the same identity.
        withIdentifier(1);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void bindView(CombinedVarHolder holder, List<Object> payloads) {
        holder.title.setText("Unused Variables");
    }

    @Override
    public CombinedVarHolder getViewHolder(View v) {
        // Both holder factories build the same TextItemViewHolder around the layout's name view.
        TextView title = v.findViewById(R.id.name);
        return new TextItemViewHolder(v, title);
    }

    public CombinedVarHolder createTypedViewHolder(View v) {
        TextView title = v.findViewById(R.id.name);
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
    public int getType() {
        return R.id.fastadapter_unused_variable_headeritem_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_combined_header;
    }
}
