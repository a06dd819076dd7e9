/*
 * Compiles a formula text into a CoordinateExpression with an ANTLR parser, then evaluates it or
 * lists its variable names. compile checks the text and parses it, retrying with a fallback lexer
 * if the first attempt fails. parse builds the expression with ExpressionTreeBuilder. The result
 * is cached in formula and shared by all three entry points, so later texts are ignored unless
 * findTransitiveDependencies is called with reparse true.
 */
package unnamed;

import unnamed.grammar.CoordinateParser;
import unnamed.grammar.FormulaTokenLexer;

import org.antlr.v4.runtime.BailErrorStrategy;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.misc.ParseCancellationException;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

import java.util.Set;

public class FormulaCalculator implements VariableResolver {

    public CoordinateExpression formula = null;

    @Override
    public Double evaluate(String text, Set<String> names, Set<Series> variables) {

        if (formula == null) {
            formula = compile(text, names);
        }

        // The result must be a Double, or the cast throws ClassCastException.
        return (Double) formula.evaluate(variables, 0, 0, 0);
    }

    public final CoordinateExpression compile(String text, Set<String> names) {

        try {
            if (text.length() == 0) {
                throw new EmptyFormulaException();
            }

            // Text holding neither U+00B0 nor U+00BA is rejected before any lexing.
            if (!(text.contains("\u00B0") || text.contains("\u00BA"))) {
                throw new FormulaSyntaxException("Missing ° in formulaExpr");
            }

            try {
                return parse(new FormulaTokenLexer(CharStreams.fromString(text), names));
            } catch (Exception ex1) {
                return parse(new FallbackFormulaLexer(CharStreams.fromString(text), names));
            }
        } catch (Throwable thrown) {
            // checked parser exceptions are passed on without being declared
            throw rethrow(thrown);
        }
    }

    @Override
    public Set<String> findDependencies(String text, Set<String> names) {

        if (formula == null) {
            formula = compile(text, names);
        }

        return formula.getVariableNames();
    }

    public final CoordinateExpression parse(Lexer lexer) throws FormulaSyntaxException, InvalidDataException {

        final CoordinateParser parser = new CoordinateParser(new CommonTokenStream(lexer));

        // BailErrorStrategy stops at the first syntax error with a ParseCancellationException,
        // which is caught below.
        parser.setErrorHandler(new BailErrorStrategy());
        parser.removeErrorListeners(); // errors are thrown, not printed
        final CoordinateParser.StartContext parseTree;
        try {
            parseTree = parser.start();

            final ExpressionTreeBuilder builder = new ExpressionTreeBuilder();
            ParseTreeWalker.DEFAULT.walk(builder, parseTree);

            // If the walk set no result, the expression on top of the builder's stack is taken as
            // the result.
            if (builder.result == null) {
                builder.result = (CoordinateExpression) builder.stack.pop();
            }

            return builder.result;

        } catch (ParseCancellationException ex) {
            // the cause is the RecognitionException with the offending token
            throw new FormulaSyntaxException(String.valueOf(ex.getMessage()), ex.getCause());
        } catch (RecognitionException ex) {
            throw new InvalidDataException();
        }
    }

    @Override
    public Set<String> findTransitiveDependencies(String text, Set<String> names, boolean reparse) {

        if ((formula == null) || reparse) {
            formula = compile(text, names);
        }

        return formula.getVariableNames();
    }

    /**
     * Because T is erased, the cast is unchecked and the throwable leaves unchanged, checked or
     * not. The RuntimeException return type only lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
