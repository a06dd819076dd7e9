/*
 * Touch listener for one RecyclerView row that finds the row's ItemAdapter2 through a view tag. It
 * offers the touch to each adapter extension until one handles it, then to the adapter's own touch
 * listener, and returns false if the tag, position or item is missing.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;

/**
 * TouchListener for our interactive items
 */
public final class ItemTouchListener implements View.OnTouchListener {

    public final RecyclerView.ViewHolder holder;
    public final ItemCallbacks callbacks;

    public ItemTouchListener(RecyclerView.ViewHolder holder, ItemCallbacks callbacks) {
        this.holder = holder;
        this.callbacks = callbacks;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Without an ItemAdapter2 stored under this tag id, the touch falls through to the final
        // false.
        Object tag = holder.itemView.getTag(ViewIds.fastadapter_item_adapter);
        boolean handled = false;
        if (tag instanceof ItemAdapter2) {
            ItemAdapter2 adapter = (ItemAdapter2) tag;
            int position = holder.getAdapterPosition();
            // -1 is RecyclerView's NO_POSITION, reported while the holder has no current adapter
            // position.
            if (position != -1) {
                AdapterItem item = adapter.getItem(position);
                if (item != null) {
                    // extensions first, the adapter's own touch listener decides last
                    for (Iterator iterator = adapter.extensions.values().iterator(); iterator.hasNext(); ) {
                        AdapterExtension extension = (AdapterExtension) iterator.next();
                        if (handled) {
                            break;
                        }
                        handled = extension.onTouch(v, motionEvent, position, adapter, item);
                    }
                    // When present, the adapter's listener runs even after an extension handled
                    // the touch, and its result replaces the extensions' result.
                    if (adapter.touchListener != null) {
                        ChildAdapter childAdapter = adapter.getAdapter(position);
                        if (childAdapter != null) {
                            handled = adapter.touchListener.onTouch(v, motionEvent, childAdapter, item, position);
                        }
                    }
                    return handled;
                }
            }
        }
        return false;
    }
}
