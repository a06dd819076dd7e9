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
    public Double evaluate(String formulaExpr, Set<String> seriesUseAkas, Set<Series> seriesList) {

        if (formula == null) {
            formula = compile(formulaExpr, seriesUseAkas);
        }

        return (Double) formula.evaluate(seriesList, 0, 0, 0);
    }

    public final CoordinateExpression compile(String formulaExpr, Set<String> seriesUseAkas) {

        try {
            if (formulaExpr.length() == 0) {
                throw new EmptyFormulaException();
            }

            if (!(formulaExpr.contains("\u00B0") || formulaExpr.contains("\u00BA"))) {
                throw new FormulaSyntaxException("Missing ° in formulaExpr");
            }

            try {
                return parse(new FormulaTokenLexer(CharStreams.fromString(formulaExpr), seriesUseAkas));
            } catch (Exception ex1) {
                return parse(new FallbackFormulaLexer(CharStreams.fromString(formulaExpr), seriesUseAkas));
            }
        } catch (Throwable thrown) {
            // checked parser exceptions are passed on without being declared
            throw rethrow(thrown);
        }
    }

    @Override
    public Set<String> findDependencies(String formulaExpr, Set<String> seriesUseAkas) {

        if (formula == null) {
            formula = compile(formulaExpr, seriesUseAkas);
        }

        return formula.getVariableNames();
    }

    public final CoordinateExpression parse(Lexer lexer) throws FormulaSyntaxException, InvalidDataException {

        final CoordinateParser parser = new CoordinateParser(new CommonTokenStream(lexer));

        parser.setErrorHandler(new BailErrorStrategy());
        parser.removeErrorListeners(); // errors are thrown, not printed
        final CoordinateParser.StartContext parseTree;
        try {
            parseTree = parser.start();

            final ExpressionTreeBuilder et = new ExpressionTreeBuilder();
            ParseTreeWalker.DEFAULT.walk(et, parseTree);

            if (et.result == null) {
                et.result = (CoordinateExpression) et.stack.pop();
            }

            return et.result;

        } catch (ParseCancellationException ex) {
            // the cause is the RecognitionException with the offending token
            throw new FormulaSyntaxException(String.valueOf(ex.getMessage()), ex.getCause());
        } catch (RecognitionException ex) {
            throw new InvalidDataException();
        }
    }

    @Override
    public Set<String> findTransitiveDependencies(String value, Set<String> seriesUseAkas, boolean transitive) {

        if ((formula == null) || transitive) {
            formula = compile(value, seriesUseAkas);
        }

        return formula.getVariableNames();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
