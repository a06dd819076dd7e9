package unnamed;

/**
 * Fixes EntitySaver's type parameter to Descriptor2 for all subclasses.
 */
public abstract class ListItemBase extends EntitySaver<Descriptor2> {
}
