/*
 * Declares the six write operations that subclasses such as AdapterDao implement and builds upsert
 * on top of them. Upsert tries the insert first, treats an id of -1 as a row that already exists
 * and updates it, and otherwise writes the new id back into the entity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the DAOs: the generated insert/update/delete methods plus an upsert that inserts new
 * rows and updates the ones already stored. Inserts ignore conflicts and return -1 for them.
 */
public abstract class EntityDao<T extends Entity> {

    public abstract long insert(T entity);

    public abstract List<Long> insert(List<T> list);

    public abstract void update(T entity);

    public abstract void update(List<T> list);

    public abstract void delete(T entity);

    public abstract void delete(List<T> list);

    public void upsert(T entity) {
        // Insert runs first, so a stored row is recognised only by the insert returning -1.
        long id = insert(entity);
        if (id == -1) {
            update(entity);
        } else {
            // New rows get the database-chosen id through Entity.setId.
            entity.setId(id);
        }
    }

    public void upsert(List<T> list) {
        List<Long> ids = insert(list);
        List<T> stored = new ArrayList<>();
        // Insert returns ids in the same order as the list, so index i of ids belongs to list item
        // i.
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) == -1) {
                stored.add(list.get(i));
            } else {
                list.get(i).setId(ids.get(i));
            }
        }
        // Skips the update call when every item was new.
        if (!stored.isEmpty()) {
            update(stored);
        }
    }

    public void saveAll(List<T> list) {
        // Saves by upserting the whole list: new items are inserted and existing ones updated.
        upsert(list);
    }
}
