/*
 * Contract for a list item that creates, binds and unbinds its own RecyclerView view holder,
 * reports its layout, type and state, and receives the holder's attach, detach and failed-recycle
 * events.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface FastAdapterItem<T, VH extends RecyclerView.ViewHolder> extends IdLookup<T> {
    void bindViewHolder(VH holder, List<Object> payloads);

    T getItemValue(boolean value);

    VH createViewHolder(ViewGroup parent);

    void unbindViewHolder(VH holder);

    boolean isSelectable();

    int getLayoutRes();

    int getItemType();

    boolean isEnabled();

    boolean onFailedToRecycleView(VH holder);

    void onViewDetached(VH holder);

    void onViewAttached(VH holder);

    boolean isExpanded();
}
