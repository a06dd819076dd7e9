/*
 * Abstract entity saver fixed to VariableRecord, adding no members of its own.
 */
package unnamed;

public abstract class ItemListAdapterBase extends EntitySaver<VariableRecord> {
}
