/*
 * Gives list items a shared base with id, enabled, selected and visible flags and a link to the
 * adapter. The adapter calls createViewHolder, which inflates the layout from getLayoutRes and
 * hands the view to the subclass's getViewHolder. bindView then copies the selected flag onto the
 * row view. The setters return the item itself so calls can chain, and equality and hashing depend
 * only on the class and the identifier.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListItem<Item extends FastAdapterItem & ItemBinder, VH extends RecyclerView.ViewHolder> implements FastAdapterItem, ItemBinder<Item> {

    /**
     * Defaults to -1, so two items of the same class that were never given an id compare equal and
     * hash alike.
     */
    public long identifier = -1;
    public boolean enabled = true;
    public boolean selected = false;
    public boolean visible = true;

    public ItemClickListener2<Item> adapter;

    @Override
    public Object withIdentifier(long identifier) {
        this.identifier = identifier;
        return this;
    }

    @Override
    public Object withSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    @Override
    public long getIdentifier() {
        return identifier;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isSelectable() {
        return visible;
    }

    @Override
    public boolean isExpanded() {
        return selected;
    }

    @Override
    public ItemClickListener2<Item> getParentAdapter() {
        return null;
    }

    @Override
    public ItemClickListener2<Item> getAdapter() {
        return adapter;
    }

    @Override
    public void bindView(final RecyclerView.ViewHolder holder, List payloads) {
        holder.itemView.setSelected(selected);
    }

    @Override
    public void unbindView(RecyclerView.ViewHolder holder) {
    }

    @Override
    public boolean failedToRecycle(RecyclerView.ViewHolder holder) {
        return false;
    }

    public abstract VH getViewHolder(final View view);

    @Override
    public VH createViewHolder(final ViewGroup parent) {
        // Inflates with attachToRoot false so the parent only supplies layout params; RecyclerView
        // adds the view to itself later.
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
        return getViewHolder(v);
    }

    @Override
    public void attachToWindow(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void detachFromWindow(RecyclerView.ViewHolder holder) {
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && getClass() == o.getClass() && getIdentifier() == ((BaseListItem) o).getIdentifier());
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getIdentifier()).hashCode();
    }
}
