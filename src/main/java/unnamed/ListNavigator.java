package unnamed;

public class ListNavigator extends IndexedCollection {
    public int filterMode = 0;

    public ListNavigator(Descriptor graph) {
        super(graph);
    }

    /**
     * Move {@code number} positions relatively to the current position. If {@code number} is 0, no movement happens
     * and {@code null} is returned; a negative number moves backward.
     */
    @Override
    public Token moveBy(int number) {
        // The loop starts at 1, so moving by 1 returns the entry at the current position. position
        // itself is not changed here.
        ensureLoaded();
        if (number == 0) {
            return null;
        } else if (number < 0) {
            return movePrevious(-number);
        }

        int i = position;
        for (int v = 1; v < number; v++) {
            if (fetchUpTo(i + 1)) {
                i = nextIndex(i + 1, filterMode);
            }
        }

        return entries.get(i);
    }

    /**
     * Resolves index {@code toks} using the current filter mode.
     */
    @Override
    public int findMatching(int toks) {
        return nextIndex(toks, filterMode);
    }

    /**
     * Move backward {@code number} positions relatively to the current position, skipping entries outside the filter mode.
     */
    public Token movePrevious(int number) {
        // Returns null when the move would pass index 0, rather than stopping at the first entry.
        if (number != 0 && position - number >= 0) {
            int index = position;
            for (int v = 1; v <= number; v++) {
                if (index <= 0) {
                    break;
                }

                index--;
                int mode = filterMode;
                fetchUpTo(index);

                // An index past the loaded entries is clamped to the last one.
                if (index >= size()) {
                    index = size() - 1;
                } else {
                    for (; index >= 0; index--) {
                        Token t = entries.get(index);
                        // Scans back to the nearest entry whose char position is -1 or whose stop
                        // index equals the filter mode.
                        if (t.getCharPositionInLine() == -1 || t.getStopIndex() == mode) {
                            break;
                        }
                    }
                }
            }

            // No matching entry was found before the start.
            if (index < 0) {
                return null;
            }

            return entries.get(index);
        }

        return null;
    }
}
