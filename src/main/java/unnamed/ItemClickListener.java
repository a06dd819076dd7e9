/*
 * Click callback given the adapter, item position, item and sub position; it returns a boolean.
 */
package unnamed;

@FunctionalInterface
@SuppressWarnings("WeakerAccess")
public interface ItemClickListener<Item extends FastAdapterItem> {

	boolean onClick(AdapterItem<Item> fastAdapter, int itemPosition, Item item, int subPosition);
}
