/*
 * Builds a BaseToken from the given type, channel and offsets, then records its line and column.
 */
package unnamed;

public class DefaultItemFactory implements SymbolHolder<BaseToken> {

	public static final SymbolHolder<BaseToken> DEFAULT = new DefaultItemFactory();

	public final boolean enabled;

	public DefaultItemFactory() {
		this.enabled = false;
	}

	@Override
	public Token create(TokenSource source, int type, String text, int channel, int start, int stop, int line, int pos) {
		BaseToken token = new BaseToken(source, type, channel, start, stop);
		token.line = line;
		token.charPositionInLine = pos;
		// Supplied text wins; for null text the formatter over start..stop is used only when
		// enabled, which the constructor sets to false.
		if (text != null) {
			token.text = text;
		} else if (enabled && source.formatter != null) {
			token.text = ((ValueFormatter)source.formatter).format(Positions.of(start, stop));
		}
		return token;
	}
}
