/*
 * Maps an expandable parent item to a T and exposes that parent.
 */
package unnamed;

@SuppressWarnings("WeakerAccess")
public interface SubItemMapper<T, S extends FastAdapterItem & ExpandableItem> {
	T map(S parent);
	S getParent();
}
