/*
 * Read-only accessors for one described element: kind, offset, source, target and token.
 */
package unnamed;

public interface Descriptor {
	int getKind();

	ValueFormatter getSource();

	int getOffset();

	SymbolHolder<?> getTarget();

	Token getValue();
}
