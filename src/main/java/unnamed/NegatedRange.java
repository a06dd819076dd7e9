/*
 * Matches values inside the inclusive min..max range that are not in its set. With 0..9 and set
 * {5}, 4 matches and 5 does not.
 */
package unnamed;

public final class NegatedRange extends ComposedMatcher {

	public NegatedRange(StateNode n, CharSet set) {
		super(n, set);
	}

	@Override
	public boolean matchesRange(int value, int min, int max) {
		return value >= min && value <= max && !set.contains(
				value);
	}

	@Override
	public int getType() {
		return 8;
	}

	@Override
	public String toString() {
		return "~" + super.toString();
	}
}
