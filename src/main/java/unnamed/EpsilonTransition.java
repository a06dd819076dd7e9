/*
 * A transition that consumes no input symbol: it matches no symbol and reports itself as epsilon,
 * optionally carrying an outermost precedence return value that is -1 when none is given.
 */
package unnamed;

public final class EpsilonTransition extends Condition {

	public final int outermostPrecedenceReturn;

	public EpsilonTransition(StateNode target) {
		super(target);
		this.outermostPrecedenceReturn = -1;
	}

	public EpsilonTransition(StateNode target, int outermostPrecedenceReturn) {
		super(target);
		this.outermostPrecedenceReturn = outermostPrecedenceReturn;
	}

	@Override
	public int getSerializationType() {
		return 1;
	}

	@Override
	public boolean matches(int symbol, int minVocabSymbol, int maxVocabSymbol) {
		return false;
	}

	@Override
	public boolean isEpsilon() {
		return true;
	}

	@Override
	public String toString() {
		return "epsilon";
	}
}
