/*
 * Condition that accepts any value inside its min..max bounds.
 */
package unnamed;

public final class RangeCondition extends Condition {
	public final int min;
	public final int max;

	public RangeCondition(StateNode target, int min, int max) {
		super(target);
		this.min = min;
		this.max = max;
	}

	@Override
	public boolean matches(int value, int minElem, int maxElem) {
		// minElem and maxElem are ignored, and both bounds are inclusive, so 5..5 matches only 5.
		return value >= min && value <= max;
	}

	@Override
	public CharSet toRangeSet() {
		return CharSet.of(min, max);
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		// Bounds print as code points, so 97..122 renders as 'a'..'z'.
		buf.append("'").appendCodePoint(min).append("'");
		buf.append("..");
		buf.append("'").appendCodePoint(max).append("'");
		return buf.toString();
	}

	@Override
	public int getPartCount() {
		return 2;
	}
}
