/*
 * Parser whose rules each match one token and append a number per match to collectedIds. The word
 * rule parses the token text as an integer, while the letter and digit rules look the lowercased
 * text up in codeMap and take the first or second half of the pair. Static initialisers build the
 * vocabulary, legacy names and decision automata once per class load, and each instance wraps them
 * in its own interpreter. Every rule method creates a context node, enters the rule, matches and
 * records a token, and reports and recovers on parse errors. The finally block always exits the
 * rule.
 */
package unnamed;

import java.util.ArrayList;

public class ScoreTokenizer extends Parser
{
	/**
	 * Node kinds 0 to 4 tell which rule produced a node. The two kinds without a value field carry
	 * no token.
	 */
	public static class EmptyToken extends LeafNode
	{
		public EmptyToken (LeafNode parent, int invokingState)
		{
			super ( parent, invokingState );
		}
		@Override
		public int getKind ()
		{
			return 0;
		}
		
	}
	public static class LetterRevToken extends LeafNode
	{
		public LetterRevToken (LeafNode parent, int invokingState)
		{
			super ( parent, invokingState );
		}
		@Override
		public int getKind ()
		{
			return 1;
		}
		
	}
	public static class LetterToken extends LeafNode
	{
		public LetterToken (LeafNode parent, int invokingState)
		{
			super ( parent, invokingState );
		}
		@Override
		public int getKind ()
		{
			return 2;
		}
		
		/**
		 * Stays null when match throws, because the assignment only runs after a successful match.
		 */
		public Token value;
	}
	public static class DigitToken extends LeafNode
	{
		public DigitToken (LeafNode parent, int invokingState)
		{
			super ( parent, invokingState );
		}
		@Override
		public int getKind ()
		{
			return 3;
		}
		
		public Token value;
	}
	public static class WordToken extends LeafNode
	{
		public WordToken (LeafNode parent, int invokingState)
		{
			super ( parent, invokingState );
		}
		@Override
		public int getKind ()
		{
			return 4;
		}
		
		public Token value;
	}
	public static final Version VERSION = StringBuilders.checkVersion("4.7.2", "4.7.2");
	public static final String [] WORD_NAMES =
	{
		"word",
		"word_reverse",
		"letter",
		"letter_rev",
		"digit"
	};
	public static final String [] EMPTY_NAMES = {};
	public static final String [] CLASS_NAMES = {
		null, "DIGIT", "LETTER", "INVALID"
	};
	public static final Vocabulary CLASS_TABLE =
		new VocabularyImpl(EMPTY_NAMES, CLASS_NAMES, null);
	@Deprecated
	public static final String [] LEGACY_NAMES = new String[CLASS_NAMES.length];
	static
	{
		for ( int i=0; i<LEGACY_NAMES.length; i++ )
		{
			// Prefers the literal name, then the symbolic name, and falls back to "<INVALID>", so
			// every entry ends up non-null.
			LEGACY_NAMES[i] = ((VocabularyImpl)CLASS_TABLE).getLiteralName(i);
			if ( LEGACY_NAMES[i] == null ) LEGACY_NAMES[i] = ((VocabularyImpl)CLASS_TABLE).getSymbolicName(i);
			if ( LEGACY_NAMES[i] == null ) LEGACY_NAMES[i] = "<INVALID>";
		}
	}
	public static final ATN ALPHABET;
	public static final DecisionDfa [] CODES;
	static
	{
		ALPHABET = new ATNDeserializer()
			.deserialize("".toCharArray());
		// One DFA per decision in the deserialized network, indexed by decision number and shared
		// by all instances.
		CODES = new DecisionDfa[ALPHABET.getNumberOfDecisions()];
		for ( int i=0; i<ALPHABET.getNumberOfDecisions(); i++ )
			CODES[i] = new DecisionDfa(ALPHABET.getDecisionState(i), i);
	}


	@Override
	public ATN getAlphabet () {
		return ALPHABET;
	}
	@Override
	public String[] getTokenNames () {
		return WORD_NAMES;
	}
	@Override
	public Vocabulary getRules () {
		return CLASS_TABLE;
	}
	/**
	 * Pairs run from (1, 42) to (42, 1), so the two halves always sum to 43. With the pair (5,
	 * 38), the letter rule records 5 and the digit rule records 38.
	 */
	public TransitionTable codeMap = new TransitionTable(){
		{
			put("", new IntPair(1, 42));
			put("", new IntPair(2, 41));
			put("", new IntPair(3, 40));
			put("", new IntPair(4, 39));
			put("", new IntPair(5, 38));
			put("", new IntPair(6, 37));
			put("", new IntPair(7, 36));
			put("", new IntPair(8, 35));
			put("", new IntPair(9, 34));
			put("", new IntPair(10, 33));
			put("", new IntPair(11, 32));
			put("", new IntPair(12, 31));
			put("", new IntPair(13, 30));
			put("", new IntPair(14, 29));
			put("", new IntPair(15, 28));
			put("", new IntPair(16, 27));
			put("", new IntPair(17, 26));
			put("", new IntPair(18, 25));
			put("", new IntPair(19, 24));
			put("", new IntPair(20, 23));
			put("", new IntPair(21, 22));
			put("", new IntPair(22, 21));
			put("", new IntPair(23, 20));
			put("", new IntPair(24, 19));
			put("", new IntPair(25, 18));
			put("", new IntPair(26, 17));
			put("", new IntPair(27, 16));
			put("", new IntPair(28, 15));
			put("", new IntPair(29, 14));
			put("", new IntPair(30, 13));
			put("", new IntPair(31, 12));
			put("", new IntPair(32, 11));
			put("", new IntPair(33, 10));
			put("", new IntPair(34, 9));
			put("", new IntPair(35, 8));
			put("", new IntPair(36, 7));
			put("", new IntPair(37, 6));
			put("", new IntPair(38, 5));
			put("", new IntPair(39, 4));
			put("", new IntPair(40, 3));
			put("", new IntPair(41, 2));
			put("", new IntPair(42, 1));
		}
	};
	/**
	 * Values are appended in the order rules are called, and this class never clears the list, so
	 * it grows across calls.
	 */
	public ArrayList<Integer> collectedIds = new ArrayList<Integer>();
	public ScoreTokenizer (TokenInput input)
	{
		super ( input );
		// Each instance gets its own interpreter, but the static network and DFA array are shared.
		interpreter = new AtnState ( this, ALPHABET, CODES, VERSION );
	}
	public final WordToken readWordToken () {
		WordToken node = new WordToken ( context, state );
		enterRule ( node, 8 );
		try
		{
			enterOuterAlt ( node, 1 );
			state = 34;
			final Token token =  match(1);
			node.value = token;
			// Non-numeric text makes Integer.valueOf throw NumberFormatException. The catch
			// handles only ParseException, so that exception leaves the method after exitRule
			// runs.
			collectedIds.add(Integer.valueOf(token.getText()));
			
		}
		catch ( ParseException err )
		{
			errorHandler.reportError ( this, err );
			errorHandler.recover (this, err );
		}
		finally
		{
			exitRule();
		}
		
		return node;
	}
	public final LetterToken readLetterToken () {
		LetterToken node = new LetterToken ( context, state );
		enterRule ( node, 4 );
		try
		{
			enterOuterAlt ( node, 1 );
			state = 28;
			final Token token =  match(2);
			node.value = token;
			// The lowercased text must be a codeMap key. A missing key yields a null pair, and
			// reading its first half throws NullPointerException.
			collectedIds.add(codeMap.get(token.getText().toLowerCase()).first);
			
		}
		catch ( ParseException err )
		{
			errorHandler.reportError ( this, err );
			errorHandler.recover (this, err );
		}
		finally
		{
			exitRule();
		}
		
		return node;
	}
	public final DigitToken readDigitToken () {
		DigitToken node = new DigitToken ( context, state );
		enterRule ( node, 6 );
		try
		{
			enterOuterAlt ( node, 1 );
			state = 31;
			// Matches the same token type 2 as the letter rule. Only the recorded half of the pair
			// differs.
			final Token token =  match(2);
			node.value = token;
			collectedIds.add(codeMap.get(token.getText().toLowerCase()).second);
			
		}
		catch ( ParseException err )
		{
			errorHandler.reportError ( this, err );
			errorHandler.recover (this, err );
		}
		finally
		{
			exitRule();
		}
		
		return node;
	}
}
