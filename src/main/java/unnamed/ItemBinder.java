/*
 * Base for item click hooks that leaves only onClick abstract. Both clickable-view lookups return
 * null, so subclasses override them when clicks should bind to specific views.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import javax.annotation.Nullable;

public abstract class ItemBinder<Item extends FastAdapterItem> implements ItemCallbacks<Item> {

    public abstract void onClick(View v, int position, ItemAdapter2<Item> fastAdapter, Item item);

    @Nullable
    @Override
    public View getClickableView(RecyclerView.ViewHolder viewHolder) {
        return null;
    }

    @Nullable
    @Override
    public List<View> getClickableViews(RecyclerView.ViewHolder viewHolder) {
        return null;
    }

}
