package unnamed;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Extension that selects the clicked items of the adapter (and deselects others if needed).
 *
 * @param <Item> Any Item that extends FastAdapterItem.
 */

public class SelectExtension<Item extends FastAdapterItem> implements ComponentLookup<Item> {

    /**
     * the adapter which this Extension is associated with
     */
    public ItemAdapter2<Item> fastAdapter;

    /**
     * if set, clicks are always handled through the position based selection
     */
    public boolean selectExclusive = false;

    /**
     * if set, other selections are kept when an item is clicked
     */
    public boolean keepSelected = false;

    /**
     * listener which will be called when an item selection is changed
     */
    public SelectionListener<Item> listener;
    /**
     * if set, items are selected on long click instead of click
     */
    public boolean selectOnTouch = false;
    /**
     * set when a selected item can be deselected by clicking it again
     */
    public boolean deselectOnReclick = true;
    /**
     * set when clicks should change the selection
     */
    public boolean selectOnClick = false;

    public SelectExtension() {
    }

    @Override
    public ComponentLookup<Item> withFastAdapter(ItemAdapter2<Item> fastAdapter) {
        this.fastAdapter = fastAdapter;

        return null;
    }

    /**
     * restores the instance state for this extension
     *
     * @param savedInstanceState the savedInstanceState
     */
    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState, String prefix) {
        if (savedInstanceState == null) {
            return;
        }

        // restore the selections
        long[] selectionsArray = savedInstanceState.getLongArray("bundle_selections" + prefix);
        if (selectionsArray != null) {
            for (long toAdd : selectionsArray) {
                selectById(toAdd, false, true);
            }
        }
    }

    /**
     * @return a set with the global selected items
     */
    public Set<Item> getSelections() {
        // An item counts as selected when isExpanded() returns true.
        final Set<Item> selections = new k2<>(0);
        fastAdapter.iterate(new ItemClickListener<Item>() {
            @Override
            public boolean onClick(AdapterItem<Item> adapter, int position, Item item, int relativePosition) {
                if (item.isExpanded()) {
                    selections.add(item);
                }
                // Returning false keeps the iteration going over every item.
                return false;
            }
        }, 0, false);

        return selections;
    }

    /**
     * saves the extensions state to a collection
     *
     * @param savedInstanceState the savedInstanceState
     */
    @Override
    public void saveInstanceState(@Nullable Bundle savedInstanceState, String prefix) {
        if (savedInstanceState == null) {
            return;
        }

        // write selections
        Set<Item> selections = fastAdapter.selectExtension.getSelections();
        long[] items = new long[selections.size()];
        Iterator<Item> iterator = selections.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            // The ids are written in the set's iteration order; restoring does not depend on that
            // order.
            items[index] = iterator.next().getItemId();
            index++;
        }
        savedInstanceState.putLongArray("bundle_selections" + prefix, items);
    }

    @Override
    public boolean onLongClick(View v, int position, ItemAdapter2<Item> fastAdapter, Item item) {
        // A long click changes the selection only when both flags are set. It returns false, so
        // the event is never consumed.
        if (selectOnTouch && selectOnClick) {
            handleClick(v, item, position);
        }
        return false;
    }

    /**
     * Deselects all selections
     */
    public void deselectAll() {
        // remove all selected items
        fastAdapter.iterate(new ItemClickListener<Item>() {
            @Override
            public boolean onClick(AdapterItem<Item> adapter, int position, Item item, int relativePosition) {
                // remove from the list
                deselect(item, -1, null);
                return false;
            }
        }, 0, false);

        // remove all selections
        fastAdapter.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onClick(View v, int position, ItemAdapter2<Item> fastAdapter, Item item) {
        // The same as onLongClick, but only when selectOnTouch is off.
        if (!selectOnTouch && selectOnClick) {
            handleClick(v, item, position);
        }

        return false;
    }

    /**
     * handle the selection
     *
     * @param v        the clicked view, may be null
     * @param item     the clicked item
     * @param position the global position
     */
    public final void handleClick(@Nullable View v, Item item, int position) {
        if (!item.isSelectable()) {
            return;
        }

        // a selected item is only deselected on reclick if allowed
        if (item.isExpanded() && !deselectOnReclick) {
            return;
        }

        boolean selected = item.isExpanded();

        Item lastItem;

        // A null view forces the position-based path, which notifies the adapter instead of
        // updating a view.
        if (selectExclusive || v == null) {
            // clear all other selections first
            if (!keepSelected) {
                deselectAll();
            }

            if (selected) {
                lastItem = fastAdapter.getItem(position);
                if (lastItem != null) {
                    deselect(lastItem, position, null);
                }
            } else {
                // No event is fired and selectability is not checked again; it was checked above.
                select(position, false, false);
            }
        } else {
            if (!keepSelected) {
                // deselect all other selected items
                Set<Item> selections = getSelections();
                // The clicked item is taken out of the snapshot so it is not deselected before it
                // is toggled below.
                selections.remove(item);
                fastAdapter.iterate(new SelectionSnapshotListener(this, selections), 0, false);
            }

            // toggle the selection of the clicked item
            selected = !selected;
            // On this path the state is stored on the item and shown on the view directly; the
            // adapter is not notified.
            item.getItemValue(selected);
            v.setSelected(selected);

            if (listener != null) {
                listener.onSelectionChanged(item, selected);
            }
        }
    }

    /**
     * selects an item and prepares the selection
     *
     * @param position         the global position
     * @param fireEvent        true if the onClick listener should be called
     * @param considerSelectability true if items that are not selectable should be skipped
     */
    public void select(int position, boolean fireEvent, boolean considerSelectability) {
        // An unknown position resolves to a null item, and nothing happens.
        ItemAdapter2.SelectionEntry<Item> selectionEntry = fastAdapter.getEntry(position);
        @Nullable Item item = selectionEntry.item;
        if (item == null) {
            return;
        }

        selectInternal(selectionEntry.adapter, item, position, fireEvent, considerSelectability);
    }

    /**
     * selects an item and prepares the selection
     *
     * @param position         the global position
     * @param fireEvent        true if the onClick listener should be called
     * @param considerSelectability true if items that are not selectable should be skipped
     */
    public void selectInternal(AdapterItem<Item> adapter, Item item, int position, boolean fireEvent, boolean considerSelectability) {
        if (considerSelectability && !item.isSelectable()) {
            return;
        }

        item.getItemValue(true);

        fastAdapter.adapter.notifyItemRangeChanged(position, 1, null);

        if (listener != null) {
            listener.onSelectionChanged(item, true);
        }

        ItemClickListener2<Item> clickListener = fastAdapter.clickListener;
        if (clickListener != null && fireEvent) {
            // The click listener receives a null view for programmatic selections.
            clickListener.onClick(null, adapter, item, position);
        }
    }

    public void selectById(final long id, final boolean fireEvent, final boolean considerSelectability) {
        fastAdapter.iterate(new ItemClickListener<Item>() {
            @Override
            public boolean onClick(AdapterItem<Item> adapter, int position, Item item, int relativePosition) {
                if (item.getItemId() == id) {
                    selectInternal(adapter, item, relativePosition, fireEvent, considerSelectability);
                    // Only the first item with this id is selected; later duplicates are skipped.
                    return true; //stop the current iterator
                } else {
                    return false;
                }
            }
        }, 0, true);
    }

    /**
     * deselects an item and removes it from the selections list
     *
     * @param item     the item to de-select
     * @param position the global position
     * @param entries  an iterator of selections
     */
    public void deselect(Item item, int position, @Nullable Iterator<Integer> entries) {
        item.getItemValue(false);

        // The iterator must currently point at this item's entry.
        if (entries != null) {
            entries.remove();
        }

        // A negative position skips the notify, so the caller can batch one refresh.
        if (position >= 0) {
            fastAdapter.adapter.notifyItemRangeChanged(position, 1, null);
        }

        // call the listener if we got one
        if (listener != null) {
            listener.onSelectionChanged(item, false);
        }
    }

    /**
     * Selection is read from the items themselves, so adapter changes need no handling here.
     */
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {

    }

    @Override
    public void onItemRangeRemoved(int position, int count) {

    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {

    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {

    }

    @Override
    public void onPerformFiltering(CharSequence constraint) {

    }

    @Override
    public void onSetNewList(List<Item> adapter, boolean differentList) {

    }

    @Override
    public void onItemsChanged() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event, int position, ItemAdapter2<Item> fastAdapter, Item item) {
        // Touches are never consumed.
        return false;
    }
}
