/*
 * Stores a start/end pair as a condition on a state node. It reports type 6, counts as single,
 * never matches a range, and prints as action_start:end, so start 3 and end 7 give action_3:7.
 */
package unnamed;

public final class ActionRange extends Condition {

	public final int actionStart;
	public final int actionEnd;

	public ActionRange(StateNode node, int start, int end, boolean flag) {
		super(node);
		this.actionStart = start;
		this.actionEnd = end;
	}

	@Override
	public int getType() {
		return 6;
	}

	@Override
	public boolean matchesRange(int value, int min, int max) {
		return false;
	}

	@Override
	public boolean isSingle() {
		return true;
	}

	@Override
	public String toString() {
		return new StringBuilder("action_").append(actionStart)
				.append(":").append(actionEnd).toString();
	}
}
