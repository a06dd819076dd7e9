/*
 * Hooks that let DAO code write back the row id and an update time without knowing the concrete
 * entity type.
 */
package unnamed;

/**
 * A stored row: the DAOs hand back the id the database chose.
 */
public interface Entity {
    /**
     * No-op by default; entities that keep an id, such as CacheEntity, override it.
     */
    default void setId(long id) {
    }

    /**
     * No-op by default, so a value passed here is dropped unless the entity overrides it.
     */
    default void setUpdatedAt(long updatedAt) {
    }
}
