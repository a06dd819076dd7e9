/*
 * Reads formula tokens without ever recognising multi-letter names, so each capital letter becomes
 * its own variable; it is used for text the first reading cannot parse.
 */
package unnamed;

import unnamed.grammar.FormulaTokenLexer;

import org.antlr.v4.runtime.CharStream;

import java.util.Set;

/**
 * The formula tokens read a second way, for text the first reading cannot parse: every capital
 * letter is a variable of its own, names of several letters are not looked for.
 */
public class FallbackFormulaLexer extends FormulaTokenLexer {
    public FallbackFormulaLexer(CharStream input, Set<String> names) {
        super(input, names);
    }

    /**
     * Always false, so no text is ever treated as a name, whatever the set passed to the
     * constructor holds.
     */
    @Override
    protected boolean isName(String text) {
        return false;
    }
}
