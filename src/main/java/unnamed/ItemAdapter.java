/*
 * Keeps the items of one block within a larger adapter, converting models to items and reporting
 * inserts, removals, moves and list replacements to the owning adapter so it can notify observers.
 * Positions passed in are global; each edit subtracts an offset obtained from the owning adapter
 * to reach the local index. setFastAdapter must run before the position-based methods, which read
 * fastAdapter directly, and the storage is treated as a ListItemStorage throughout.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

public class ItemAdapter<Model, Item extends FastAdapterItem> extends AbstractAdapter<Item> implements ItemModelAdapter<Model, Item> {

	/**
	 * When true, setNewList, setModels and addItems pass items through the shared identifier
	 * before storing them.
	 */
	public boolean identifyItems = true;
	public FilterHelper<Model, Item> itemFilter = new FilterHelper<Model, Item>(this);

	public final ItemStorage<Item> itemList;
	public ModelConverter<Model, Item> modelAdapter;

	public ItemAdapter(ModelConverter<Model, Item> modelAdapter) {
		this.itemList = new ListItemStorage<Item>();
		this.modelAdapter = modelAdapter;
	}

	@Override
	public AdapterBlock setFastAdapter(ItemAdapter2 fastAdapter) {
		ItemStorage<Item> itemList = this.itemList;
		// Both the storage and this adapter hold the owning adapter; the storage's reference is
		// the one the edits use to send notifications.
		if (itemList instanceof ItemStorage) {
			itemList.fastAdapter = fastAdapter;
		}
		this.fastAdapter = fastAdapter;
		return this;
	}

	/**
	 * Items for which the converter returns null are dropped, so the result can be shorter than
	 * models.
	 */
	public List<Item> mapModels(List<Model> models) {
		List<Item> items = new ArrayList<>(models.size());
		for (Model model : models) {
			Item item = modelAdapter.convert(model);
			if (item == null) {
				continue;
			}
			items.add(item);
		}
		return items;
	}

	@Override
	public ItemModelAdapter remove(int position) {
		// A global position of 12 with a block offset of 10 removes local index 2, while the
		// notification keeps the global position 12.
		int offset = fastAdapter.getBlockOffset(position);
		ListItemStorage storage = (ListItemStorage) itemList;
		storage.items.remove(position - offset);
		ItemAdapter2 adapter = storage.fastAdapter;
		if (adapter != null) {
			adapter.notifyAdapterItemRangeRemoved(position, 1);
		}
		return this;
	}

	@Override
	public List<Item> getItems() {
		return ((ListItemStorage) itemList).items;
	}

	@Override
	public int getItemCount() {
		return ((ListItemStorage) itemList).items.size();
	}

	@Override
	public int getPositionByIdentifier(long identifier) {
		ListItemStorage storage = (ListItemStorage) itemList;
		int size = storage.items.size();
		for (int i = 0; i < size; i++) {
			if (((FastAdapterItem) storage.items.get(i)).getIdentifier() == identifier) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * toIndex is converted with fromIndex's offset, so both positions must lie in this block;
	 * extensions hear of the move before the observers do.
	 */
	public ItemAdapter<Model, Item> moveItem(int fromIndex, int toIndex) {
		int offset = fastAdapter.getBlockOffset(fromIndex);
		ListItemStorage storage = (ListItemStorage) itemList;
		List items = storage.items;
		int localFromIndex = fromIndex - offset;
		FastAdapterItem item = (FastAdapterItem) items.get(localFromIndex);
		storage.items.remove(localFromIndex);
		storage.items.add(toIndex - offset, item);
		ItemAdapter2 adapter = storage.fastAdapter;
		if (adapter != null) {
			for (Iterator iterator = adapter.extensions.values().iterator(); iterator.hasNext();) {
				ComponentLookup ext = (ComponentLookup) iterator.next();
				ext.onItemMoved(fromIndex, toIndex);
			}
			adapter.observable.notifyItemMoved(fromIndex, toIndex);
		}
		return this;
	}

	@Override
	public Item getItem(int position) {
		return (Item) ((ListItemStorage) itemList).items.get(position);
	}

	/**
	 * Replaces the whole list: identifies items, reruns the filter with null when
	 * fireOnChangedEvent is set and a filter is active, tells extensions, swaps contents, then
	 * hands sizes and global offset to the given applier or the default one.
	 */
	public ItemAdapter<Model, Item> setNewList(List<Item> items, boolean fireOnChangedEvent, @Nullable EditScriptApplier notify2) {
		if (identifyItems) {
			((ItemIdentifier) AdapterDefaults.itemIdentifier).identifyItems(items);
		}
		if (fireOnChangedEvent) {
			FilterHelper<Model, Item> itemFilter = this.itemFilter;
			if (itemFilter.originalItems != null) {
				itemFilter.performFiltering(null);
			}
		}
		for (ComponentLookup<Item> ext : fastAdapter.extensions.values()) {
			ext.onSetItems(items, fireOnChangedEvent);
		}
		onItemsChanged(items);
		int globalOffset = fastAdapter.getGlobalOffset(this.identifier);
		ListItemStorage storage = (ListItemStorage) itemList;
		// Both sizes are read before the swap, since afterwards the storage already holds the new
		// items.
		int newSize = items.size();
		int oldSize = storage.items.size();
		List current = storage.items;
		// Passing the stored list itself skips the clear, which would otherwise empty the source
		// before addAll copies it.
		if (items != current) {
			if (!current.isEmpty()) {
				storage.items.clear();
			}
			storage.items.addAll(items);
		}
		if (storage.fastAdapter != null) {
			(notify2 == null ? EditScriptApplier.DEFAULT : notify2).notifyChanges(storage.fastAdapter, newSize, oldSize, globalOffset);
		}
		return this;
	}

	public ItemAdapter<Model, Item> setModels(List<Model> models) {
		List<Item> items = mapModels(models);
		if (identifyItems) {
			((ItemIdentifier) AdapterDefaults.itemIdentifier).identifyItems(items);
		}
		ItemAdapter2<Item> fastAdapter = this.fastAdapter;
		// Without an owning adapter the storage gets offset 0.
		if (fastAdapter != null) {
			itemList.setListItems(items, fastAdapter.getGlobalOffset(this.identifier));
		} else {
			itemList.setListItems(items, 0);
		}
		onItemsChanged(items);
		return this;
	}

	@Override
	public ItemModelAdapter addItems(int position, List incomingItems) {
		if (identifyItems) {
			((ItemIdentifier) AdapterDefaults.itemIdentifier).identifyItems(incomingItems);
		}
		if (!incomingItems.isEmpty()) {
			int globalOffset = fastAdapter.getGlobalOffset(this.identifier);
			ListItemStorage storage = (ListItemStorage) itemList;
			// Position 15 with a global offset of 10 inserts at local index 5.
			storage.items.addAll(position - globalOffset, incomingItems);
			ItemAdapter2 adapter = storage.fastAdapter;
			if (adapter != null) {
				adapter.notifyAdapterItemRangeInserted(position, incomingItems.size());
			}
			onItemsChanged(incomingItems);
		}
		return this;
	}

	@Override
	public ItemModelAdapter removeItems(int position, int itemCount) {
		int offset = fastAdapter.getBlockOffset(position);
		ListItemStorage storage = (ListItemStorage) itemList;
		// Never remove more items than remain after the position
		int removed = Math.min(itemCount, storage.items.size() - position + offset);
		// Removing the same local index repeatedly takes out a contiguous run as later items shift
		// down. With 8 local items, offset 10 and position 15, at most 8 - 15 + 10 = 3 are
		// removed.
		for (int i = 0; i < removed; i++) {
			storage.items.remove(position - offset);
		}
		ItemAdapter2 adapter = storage.fastAdapter;
		if (adapter != null) {
			adapter.notifyAdapterItemRangeRemoved(position, removed);
		}
		return this;
	}
}
