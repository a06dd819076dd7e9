/*
 * Declares an abstract EntitySaver of VarItem, adding no members.
 */
package unnamed;

public abstract class BaseTextItem extends EntitySaver<VarItem> {
}
