package unnamed;

public interface Token {

    /**
     * The text of the token.
     */
    String getText();

	/**
	 * The char position into the input where this token starts.
	 */
    int getStartIndex();

	/**
	 * The index of this token in the token stream it was derived from.
	 */
    int getTokenIndex();

    int getChannel();

    int getType();

    int getCharPositionInLine();

	/**
	 * The line number on which this token was matched.
	 */
    int getLine();

	/**
	 * The character stream this token was created from.
	 */
    Descriptor getInputStream();

	/**
	 * The char position into the input where this token stops.
	 */
    int getStopIndex();
}
