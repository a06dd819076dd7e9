package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Base entity saver
 *
 * @param <T> entity type which should be saved
 */
public abstract class EntitySaver<T extends Entity> {

    /**
     * Finds existing entity id for given filter entity
     *
     * @param filter entity for which we are trying to find entity id
     * @return entity id if exists or -1 otherwise
     */
    public abstract long findId(T filter);

    /**
     * Finds existing entity ids for given filter entity list
     *
     * @param filterList list of filter entities for which we are trying to find entity ids
     * @return entity id for each filter entity, or -1 where none exists
     */
    public abstract List<Long> findIds(List<T> filterList);
	
    /**
     * Inserts given entity
     *
     * @param entry entry which should be stored
     */
    public abstract void insert(T entry);

    /**
     * Inserts all given entities
     *
     * @param entityList list of entities which should be inserted
     */
    public abstract void insertAll(List<T> entityList);

    /**
     * Saves entity: inserts it if no id is found, otherwise sets the found id on it
     *
     * @param entityArg entity which should be stored
     */
    public void save(T entityArg) {
        // -1 means no stored entity matched. A match only sets the found id on the argument and
        // does not write to storage.
        long id = findId(entityArg);
        if (id == -1) {
            insert(entityArg);
        } else {
            entityArg.setId(id);
        }
    }

    /**
     * Saves all given entities: those without a found id are inserted together,
     * the others get their found id set
     *
     * @param entityList list of entities which should be inserted or updated
     */
    public void saveAll(List<T> entityList) {
        // findIds must return one id per entity, in the same order, because results are paired by
        // index.
        List<Long> ids = findIds(entityList);
		List<T> insertList = new ArrayList<T>();

        for (int i = 0; i < ids.size(); i++) {
            long id = ids.get(i);
            if (id == -1) {
				insertList.add(entityList.get(i));
            } else {
                entityList.get(i).setId(id);
            }
        }
		// New entities go in one batch insert, and the call is skipped when every entity already
		// had an id.
		if (!insertList.isEmpty()) {
			insertAll(insertList);
		}
    }
}
