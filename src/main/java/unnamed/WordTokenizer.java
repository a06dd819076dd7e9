/*
 * Rule-based parser over a token stream that turns matched tokens into integers collected in
 * indices. Each parse method enters its rule, matches one token, appends a number derived from
 * that token's text, and always exits the rule in finally. A ParseException is reported and
 * recovered through the error handler instead of propagating. The vocabulary, ATN and per-decision
 * DFAs are static, built once and shared by every instance, while indices and rankTable belong to
 * each instance.
 */
package unnamed;

import java.util.ArrayList;

public class WordTokenizer extends BaseParser {
	public static final Version version = StringBuilders.createVersion("4.7.2", "4.7.2");

	public static final String[] ruleNames = {
			"word", "word_reverse", "letter", "letter_rev", "digit"
	};


	/**
	 * Output of every parse method in call order; nothing in this class clears it, so a reused
	 * instance keeps appending.
	 */
	public ArrayList<Integer> indices = new ArrayList<>();
	/**
	 * Each entry pairs a forward rank n with its reverse 27 − n, from (1, 26) up to (26, 1);
	 * parseLetter reads the first value and parseDigit the second.
	 */
	public TransitionTable rankTable = new TransitionTable() {{
		put("", new IntPair(1, 26));
		put("", new IntPair(2, 25));
		put("", new IntPair(3, 24));
		put("", new IntPair(4, 23));
		put("", new IntPair(5, 22));
		put("", new IntPair(6, 21));
		put("", new IntPair(7, 20));
		put("", new IntPair(8, 19));
		put("", new IntPair(9, 18));
		put("", new IntPair(10, 17));
		put("", new IntPair(11, 16));
		put("", new IntPair(12, 15));
		put("", new IntPair(13, 14));
		put("", new IntPair(14, 13));
		put("", new IntPair(15, 12));
		put("", new IntPair(16, 11));
		put("", new IntPair(17, 10));
		put("", new IntPair(18, 9));
		put("", new IntPair(19, 8));
		put("", new IntPair(20, 7));
		put("", new IntPair(21, 6));
		put("", new IntPair(22, 5));
		put("", new IntPair(23, 4));
		put("", new IntPair(24, 3));
		put("", new IntPair(25, 2));
		put("", new IntPair(26, 1));
	}};

	public static final String[] emptyNames = {

	};

	public static final String[] labels = {
			null, "DIGIT", "LETTER", "INVALID"
	};
	public static final Vocabulary kinds = new VocabularyImpl(emptyNames, labels, null);

	/**
	 * @deprecated Use {@link #kinds} instead.
	 */
	@Deprecated
	public static final String[] legacyLabels;
	static {
		// For each token type, use the literal name, else the symbolic label, else <INVALID>;
		// index 0 has a null label, so it ends at <INVALID> unless a literal name exists.
		legacyLabels = new String[labels.length];
		for (int i = 0; i < legacyLabels.length; i++) {
			legacyLabels[i] = ((VocabularyImpl) kinds).getLiteralName(i);
			if (legacyLabels[i] == null) {
				legacyLabels[i] = ((VocabularyImpl) kinds).getSymbolicName(i);
			}

			if (legacyLabels[i] == null) {
				legacyLabels[i] = "<INVALID>";
			}
		}
	}

	public static final ATN alphabet;
	public static final DecisionDfa[] tokenTypes;
	static {
		alphabet = new ATNDeserializer().deserialize("".toCharArray());
		// One DecisionDfa per ATN decision, indexed by decision number and shared with every
		// instance's interpreter.
		tokenTypes = new DecisionDfa[alphabet.getNumberOfDecisions()];
		for (int i = 0; i < alphabet.getNumberOfDecisions(); i++) {
			tokenTypes[i] = new DecisionDfa(alphabet.getDecisionState(i), i);
		}
	}

	@Override
	public String[] getRuleNames() {
		return ruleNames;
	}

	@Override
	public Vocabulary getKinds() {
		return kinds;
	}

	public WordTokenizer(TokenStream input) {
		super(input);
		interpreter = new AtnState(this, alphabet, tokenTypes, version);
	}

	@Override
	public ATN getAlphabet() {
		return alphabet;
	}


	public static class WordForwardRule extends LeafNode {
		public WordForwardRule(LeafNode parent, int rule) {
			super(parent, rule);
		}

		@Override
		public int getTokenType() { return 0; }
	}

	public static class WordReverseRule extends LeafNode {
		public WordReverseRule(LeafNode parent, int rule) {
			super(parent, rule);
		}


		@Override
		public int getTokenType() { return 1; }
	}

	public static class LetterRule extends LeafNode {
		public LetterRule(LeafNode parent, int rule) {
			super(parent, rule);
		}
		public Token token;

		@Override
		public int getTokenType() { return 2; }
	}


	public static class DigitRule extends LeafNode {
		public DigitRule(LeafNode parent, int rule) {
			super(parent, rule);
		}
		public Token token;
		/**
		 * ruleNames[3] is letter_rev, which matches the reversed rank that parseDigit records.
		 */
		@Override
		public int getTokenType() { return 3; }
	}

	public static class WordRule extends LeafNode {
		public WordRule(LeafNode parent, int rule) {
			super(parent, rule);
		}
		public Token token;
		/**
		 * ruleNames[4] is digit, which matches the numeric token that parseWord reads.
		 */
		@Override
		public int getTokenType() { return 4; }
	}


	public final WordRule parseWord() {
		WordRule rule = new WordRule(context, state);
		enterRule(rule, 8);
		try {
			enterOuterAlt(rule, 1);
			state = 34;
			Token token = this.match(1);
			rule.token = token;
			// The token text is read as a decimal number, so "42" appends 42; text that is not a
			// number throws NumberFormatException, which the ParseException handler does not
			// catch.
			indices.add(Integer.valueOf(token.getText()));
		} catch (ParseException re) {
			// If match fails, control lands here before anything is appended, so indices gains no
			// entry for this rule.
			errorHandler.reportError(this, re);
			errorHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return rule;
	}

	public final LetterRule parseLetter() {
		LetterRule rule = new LetterRule(context, state);
		enterRule(rule, 4);
		try {
			enterOuterAlt(rule, 1);
			state = 28;
			Token token = this.match(2);
			rule.token = token;
			// The text is lowercased before the lookup, so case does not matter; the forward rank
			// is appended, so an entry IntPair(3, 24) adds 3.
			indices.add(Integer.valueOf(((IntPair) rankTable.get(token.getText().toLowerCase())).first));
		} catch (ParseException re) {
			errorHandler.reportError(this, re);
			errorHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return rule;
	}

	public final DigitRule parseDigit() {
		DigitRule rule = new DigitRule(context, state);
		enterRule(rule, 6);
		try {
			enterOuterAlt(rule, 1);
			state = 31;
			// Matches token type 2 just as parseLetter does, but appends the reverse rank: an
			// entry IntPair(3, 24) adds 24.
			Token token = this.match(2);
			rule.token = token;
			indices.add(Integer.valueOf(((IntPair) rankTable.get(token.getText().toLowerCase())).second));
		} catch (ParseException re) {
			errorHandler.reportError(this, re);
			errorHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return rule;
	}
}
