package unnamed;

public interface Selectable<T, Item extends FastAdapterItem> {

    /**
     * @return true if the item is selectable
     */
    boolean isSelectableItem();
}
