package unnamed;

/**
 * Formats Value object.
 */
public interface ValueFormatter extends BaseFormatter {
    /**
     * Returns the text for one Value.
     */
    public String format(Value value);
}
