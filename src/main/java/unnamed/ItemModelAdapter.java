/*
 * Item adapter contract adding move, list insert and remove operations, each declared to return an
 * ItemModelAdapter, which allows chained calls.
 */
package unnamed;

import java.util.List;

public interface ItemModelAdapter<Model, Item extends FastAdapterItem> extends AdapterItem<Item> {

    interface Factory<Item extends FastAdapterItem> {
    }

    ItemModelAdapter<Model, Item> move(int fromPosition, int toPosition);

    ItemModelAdapter<Model, Item> add(int position, List<Item> itemList);

    ItemModelAdapter<Model, Item> remove(int position);
}
