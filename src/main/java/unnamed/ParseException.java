/*
 * Unchecked error for the rule-based parser, carrying the rule, input source and node where
 * parsing failed; both constructors copy rule.state into position when a rule is given.
 */
package unnamed;

@SuppressWarnings("serial")
public class ParseException extends RuntimeException {
	/**
	 * Stays -1 when the rule is null.
	 */
	public int position = -1;
	public final Rule<?, ?> rule;
	public final InputSource stack;
	public final RuleNode state;
	public Token token;

	public ParseException(Rule<?, ?> rule, InputSource stack, LeafNode state) {
		super();
		this.rule = rule;
		this.stack = stack;
		this.state = state;
		if (rule!=null) {
			position = rule.state;
		}
	}

	public ParseException(String message, Rule<?, ?> rule, InputSource stack, LeafNode state) {
		super(message);
		this.rule = rule;
		this.stack = stack;
		this.state = state;
		if (rule!=null) {
			position = rule.state;
		}
	}



}
