/*
 * Condition that accepts exactly one symbol value and reports that single value as its character
 * set.
 */
package unnamed;

/**
 * Matches a single constant symbol.
 */
public final class ConstantMatcher extends Condition {
    public final int constant;

    public ConstantMatcher(StateNode wherever, int constant) {
        super(wherever);
        this.constant = constant;
    }

    @Override
    public boolean matches(int pos, int start, int end) {
        // Only pos is compared, and start and end play no part, so constant 65 matches pos 65
        // whatever the range.
        return constant == pos;
    }

    @Override
    public CharSet createCharSet() {
        CharSet set = new CharSet();
        set.add(constant);
        return set;
    }

    @Override
    public String toString() {
        return String.valueOf(constant);
    }

    @Override
    public int getType() {
        return 5;
    }
}
