/*
 * A recognizer with token types DIGIT, LETTER and INVALID, driven by a lexer ATN simulator over a
 * serialized ATN. Static setup deserializes the ATN, builds one DFA per decision state that every
 * instance shares, and derives display names from the vocabulary. Each constructor hands the
 * shared ATN, DFA array and context cache to a new simulator.
 */
package unnamed;

import java.util.ArrayList;

public class TokenClassParser extends AbstractRecognizer {
	public static final DecisionDfa[] decisionToDFA;
	public static final PredictionContextCache sharedContextCache =
		RuntimeMetaData.checkVersion("4.7.2", "4.7.2");
	/**
	 * These names start at DIGIT, without the null slot 0 that the symbolic names have.
	 */
	public static final String[] tokenNames = {
			"DIGIT", "LETTER", "INVALID"
	};

	public static final ATN _ATN =
		new ATNDeserializer().deserialize("".toCharArray());
	static {
		// Runs after _ATN is set, because static initializers run in source order; there is one
		// DFA per decision, indexed by decision number.
		decisionToDFA = new DecisionDfa[
			_ATN.getNumberOfDecisions()
		];
		for (int i = 0; i < _ATN.getNumberOfDecisions(); i++) {
			decisionToDFA[i] = new DecisionDfa(
				_ATN.getDecisionState(i),
				i);
		}
	}

	public TokenClassParser(ValueFormatter input) {
        super(input);
        // These objects are built but not kept.
        new ArrayList<>();
        new TransitionTable() {
            {
                put("", new RuleStartState(1, 33));
                put("", new RuleStartState(2, 32));
                put("", new RuleStartState(3, 31));
                put("", new RuleStartState(4, 30));
                put("", new RuleStartState(5, 29));
                put("", new RuleStartState(6, 28));
                put("", new RuleStartState(7, 27));
                put("", new RuleStartState(8, 26));
                put("", new RuleStartState(9, 25));
                put("", new RuleStartState(10, 24));
                put("", new RuleStartState(11, 23));
                put("", new RuleStartState(12, 22));
                put("", new RuleStartState(13, 21));
                put("", new RuleStartState(14, 20));
                put("", new RuleStartState(15, 19));
                put("", new RuleStartState(16, 18));
                put("", new RuleStartState(17, 17));
                put("", new RuleStartState(18, 16));
                put("", new RuleStartState(19, 15));
                put("", new RuleStartState(20, 14));
                put("", new RuleStartState(21, 13));
                put("", new RuleStartState(22, 12));
                put("", new RuleStartState(23, 11));
                put("", new RuleStartState(24, 10));
                put("", new RuleStartState(25, 9));
                put("", new RuleStartState(26, 8));
                put("", new RuleStartState(27, 7));
                put("", new RuleStartState(28, 6));
                put("", new RuleStartState(29, 5));
                put("", new RuleStartState(30, 4));
                put("", new RuleStartState(31, 3));
                put("", new RuleStartState(32, 2));
                put("", new RuleStartState(33, 1));
            }
        };
        // All instances pass the same static DFA array and context cache, so each simulator works
        // on the same DFA objects.
        _interp = new LexerATNSimulator(this,_ATN,decisionToDFA,sharedContextCache);
	}

	public static final String[] _LITERAL_NAMES = {
	};
	/**
	 * Index 0 is null, so token types from 1 map directly to their names.
	 */
	public static final String[] _SYMBOLIC_NAMES = {
		null, "DIGIT", "LETTER", "INVALID"
	};
	public static final Vocabulary VOCABULARY = new VocabularyImpl(_LITERAL_NAMES, _SYMBOLIC_NAMES, null);

	@Deprecated
	public static final String[] tokenDisplayNames;
	static {
		// This block comes after VOCABULARY, so the vocabulary exists when it runs.
		tokenDisplayNames = new String[_SYMBOLIC_NAMES.length];
		for (int i = 0; i < tokenDisplayNames.length; i++) {
			// Each display name prefers the literal name, then the symbolic one, then <INVALID>;
			// slot 0, whose symbolic name is null, can only get a literal name or <INVALID>.
			tokenDisplayNames[i] = ((VocabularyImpl) VOCABULARY).getLiteralName(i);
			if (tokenDisplayNames[i] == null) {
				tokenDisplayNames[i] = ((VocabularyImpl) VOCABULARY).getSymbolicName(i);
			}
			if (tokenDisplayNames[i] == null) {
				tokenDisplayNames[i] = "<INVALID>";
			}
		}
	}

	@Override
	public String[] getTokenNames() {
		return tokenNames;
	}

	@Override
	public ATN getATN() { return _ATN; }

	@Override
	public Vocabulary getVocabulary() {
		return VOCABULARY;
	}
}
