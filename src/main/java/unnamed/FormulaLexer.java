/*
 * A lexer recognizer whose token rules come from a serialized ATN, with the token types DIGIT,
 * LETTER and INVALID. Its static state is built once per class load, in source order: first the
 * vocabulary and display names, then the ATN, the per-decision DFA array and a version check. Each
 * instance then wires an ATNSimulator to that shared ATN and DFA.
 */
package unnamed;

import java.util.ArrayList;

public class FormulaLexer extends AbstractRecognizer {

    public static final String[] TOKEN_NAMES = {
        "DIGIT", "LETTER", "INVALID"
    };

    public static final String[] LITERAL_NAMES = {
    };
    public static final String[] SYMBOLIC_NAMES = {
        null, "DIGIT", "LETTER", "INVALID"
    };
    public static final Vocabulary VOCABULARY = new VocabularyImpl(LITERAL_NAMES, SYMBOLIC_NAMES, null);

    @Deprecated
    public static final String[] DISPLAY_NAMES;

    static {

        // Each index takes its literal name if there is one, else its symbolic name, else the text
        // <INVALID>.
        DISPLAY_NAMES = new String[SYMBOLIC_NAMES.length];

        for (int i = 0; i < DISPLAY_NAMES.length; i++) {

            DISPLAY_NAMES[i] = ((VocabularyImpl) VOCABULARY).getLiteralName(i);

            if (DISPLAY_NAMES[i] == null) {
                DISPLAY_NAMES[i] = ((VocabularyImpl) VOCABULARY).getSymbolicName(i);
            }

            if (DISPLAY_NAMES[i] == null) {
                DISPLAY_NAMES[i] = "<INVALID>";
            }
        }
    }

    public static final ATN ATN =
        new ATNDeserializer().deserialize(
            ""
            .toCharArray()
            );
    public static final DecisionDfa[] DFA;

    static {

        // This block must stay below the ATN field: static initializers run in source order, and
        // ATN would otherwise still be null here.
        DFA = new DecisionDfa[ATN.getNumberOfDecisions()];

        for (int i = 0; i < ATN.getNumberOfDecisions(); i++) {
            // One DecisionDfa per decision, stored at that decision's number.
            DFA[i] = new DecisionDfa(ATN.getDecisionState(i), i);
        }
    }

    /**
     * Runs once when the class loads, with the two version strings shown.
     */
    public static final Version VERSION = VersionCheck.check(
        "4.7.2", "4.7.2"
    );

    /**
     * {@inheritDoc}
     */
    @Override
    public Vocabulary getVocabulary() {
        return VOCABULARY;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getTokenNames() {
        // Returns the shared static array itself, so any change a caller makes is seen by every
        // instance.
        return DISPLAY_NAMES;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ATN getATN() {
        return ATN;
    }

    public FormulaLexer(ValueFormatter input) {
        super(input);
        new ArrayList<>();
        // the table is built but not kept
        new TransitionTable() {
            {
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
            }
        };
        // The simulator is created after super returns and uses the static ATN and DFA, so every
        // instance shares the same DFA array.
        simulator = new ATNSimulator(this, ATN, DFA, VERSION);
    }
}
