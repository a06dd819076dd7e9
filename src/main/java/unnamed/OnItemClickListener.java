package unnamed;

import android.view.View;

/**
 * Item click callback receiving the view, adapter, item and its position.
 */
public interface OnItemClickListener<Item extends FastAdapterItem> {
    boolean onClick(View view, AdapterItem<Item> adapterItem, Item item, int position);
}
