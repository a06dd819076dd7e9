package unnamed;

/**
 * Exposes an item's id and looks up values of type T by id.
 */
public interface IdLookup<T> {
    long getItemId();

    T getById(long id);
}
