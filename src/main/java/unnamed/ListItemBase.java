package unnamed;

/**
 * Fixes EntitySaver's type parameter to VariableEntity for all subclasses.
 */
public abstract class ListItemBase extends EntitySaver<VariableEntity> {
}
