/*
 * Shared equality comparator built on equals and hashCode, where null equals only null and hashes
 * to 0.
 */
package unnamed;

public final class ObjectEquivalence extends AbstractEqualityComparator<Object> {
	public static final ObjectEquivalence INSTANCE = new ObjectEquivalence();

	@Override
	public int hash(Object item) {
		return item == null ? 0 : item.hashCode();
	}

	@Override
	public boolean equivalent(Object left, Object other) {
		return left == null ? other == null : left.equals(other);
	}
}
