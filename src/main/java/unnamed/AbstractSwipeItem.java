package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Default implementation of {@link ItemCallbacks}.
 *
 * @param <Item> the item type.
 */
public abstract class AbstractSwipeItem<Item extends FastAdapterItem> implements ItemCallbacks<Item> {

    /**
     * Returns no view by default.
     *
     * @return null
     */
    @Nullable
    @Override
    public View getSwipeView(RecyclerView.ViewHolder holder) {
        // This and getSwipeViews return null unless overridden, so callers must handle null for
        // items that define no swipe views.
        return null;
    }

    /**
     * Returns no views by default.
     *
     * @return null
     */
    @Nullable
    @Override
    public List<View> getSwipeViews(RecyclerView.ViewHolder holder) {
        return null;
    }
}
