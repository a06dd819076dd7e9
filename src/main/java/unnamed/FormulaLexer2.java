/*
 * Grammar recognizer with three rules, DIGIT, LETTER and INVALID, whose token names come from a
 * vocabulary built from the literal and symbolic name tables. Its transition network is
 * deserialized once into static fields, together with one DecisionDfa per decision. Every instance
 * shares these through the RecognizerSimulator that the constructor installs.
 */
package unnamed;

import java.util.ArrayList;

public class FormulaLexer2 extends AbstractRecognizer {
    /**
     * Rule names in declaration order.
     */
    public static final String[] ruleNames = new String[] {
            "DIGIT", "LETTER", "INVALID"
    };

    /**
     * The leading null shifts these one place from ruleNames.
     */
    public static final String[] symbolicNames =new String[] {
            null, "DIGIT", "LETTER", "INVALID"
    };

    public static final String[] literalNames = new String[] {

    };
    @Deprecated
    public static final String[] tokenNames;
    /**
     * Built from the literal and symbolic tables with null for the third table.
     */
    public static final TokenVocabulary vocabulary = new TokenVocabularyImpl(literalNames, symbolicNames, null);

    static {
        // Each slot takes the literal name, falls back to the symbolic name and then to
        // "<INVALID>", so no entry is left null.
        tokenNames = new String[symbolicNames.length];
        for (int i = 0; i < tokenNames.length; i++) {
            tokenNames[i] = ((TokenVocabularyImpl) vocabulary).literalName(i);
            if (tokenNames[i] == null) {
                tokenNames[i] = ((TokenVocabularyImpl) vocabulary).symbolicName(i);
            }

            if (tokenNames[i] == null) {
                tokenNames[i] = "<INVALID>";
            }
        }
    }

    private void buildTransitions() {
        // Double-brace initialization: an anonymous IntPairMap subclass runs these puts, in order,
        // as it is constructed.
        new IntPairMap() {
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
                put("", new IntPair(27, 0));
                put("", new IntPair(28, 0));
                put("", new IntPair(29, 0));
                put("", new IntPair(30, 0));
            }
        };
    }

    @Override
    public TransitionNetwork getATN() {
        // Returns the static network, so every instance sees the same object.
        return atn;
    }

    @Override
    public String[] getSymbolicNames() {
        return symbolicNames;
    }

    @Override
    public TokenVocabulary getVocabulary() {
        return vocabulary;
    }
    public static final Version runtimeVersion = StringBuilders.checkVersion(
            "4.7.2",
            "4.7.2");
    /**
     * Static initializers run in textual order, so the network is ready before decisionToDfa below
     * reads its decision count.
     */
    public static final TransitionNetwork atn =
            new NetworkDeserializer().deserialize("".toCharArray());
    /**
     * One DFA cache per decision; the array is static and shared by every instance's simulator.
     */
    public static final DecisionDfa[] decisionToDfa =
            new DecisionDfa[atn.decisionCount()];
    static {
        for (int i = 0; i < atn.decisionCount(); i++) {
            // Each DFA is bound to decision state i and given index i.
            decisionToDfa[i] = new DecisionDfa(atn.decisionState(i), i);
        }
    }


    /**
     * The superclass receives the formatter, the transition map is built, and only then is the
     * shared simulator set on interpreter.
     */
    public FormulaLexer2(ValueFormatter valueFormatter) {
        super(valueFormatter);
        new ArrayList<>();
        this.buildTransitions();
        interpreter = new RecognizerSimulator(this, atn, decisionToDfa, runtimeVersion);
    }

}
