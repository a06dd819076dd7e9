/*
 * Implements DrawListener with empty bodies for all three drawing callbacks, so it can be passed
 * where a listener is required but nothing should be drawn.
 */
package unnamed;

import java.util.BitSet;

public class NoOpRenderer implements DrawListener {

	@Override
	public void drawInts(Parser p, DecisionDfa dfa, int startPosition, int rNumber, int numBytes, PaintOptions options) {
	}

	@Override
	public void drawBits(Parser p, DecisionDfa dfa, int startPosition, int rNumber, BitSet bitSet, PaintOptions options) {
	}

	@Override
	public void drawBitsFlag(Parser p, DecisionDfa dfa, int startPosition, int rNumber, boolean draw, BitSet bitSet, PaintOptions options) {
	}


}
