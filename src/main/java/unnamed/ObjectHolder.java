/*
 * Mutable single-slot box whose value can be replaced after construction.
 */
package unnamed;

public final class ObjectHolder {
	public Object value;

	public ObjectHolder(Object value) {
		this.value = value;
	}
}
