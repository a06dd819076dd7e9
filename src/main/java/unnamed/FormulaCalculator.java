package unnamed;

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

            if (!(formulaExpr.contains("") || formulaExpr.contains(""))) {
                throw new FormulaSyntaxException("Missing ° in formulaExpr");
            }

            try {
                return parse(new FormulaParser(TextStreams.fromString(formulaExpr), seriesUseAkas));
            } catch (Exception ex1) {
                return parse(new FallbackFormulaParser(TextStreams.fromString(formulaExpr), seriesUseAkas));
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

    public final CoordinateExpression parse(AbstractRecognizer lexer) throws FormulaSyntaxException, InvalidDataException {

        final ParserImpl parser = new ParserImpl(new ListNavigator(lexer));

        parser.errorStrategy = new ThrowingVisitor();
        final ParserImpl.ParseTree parseTree;
        try {
            parseTree = parser.start();

            final ExpressionTreeBuilder et = new ExpressionTreeBuilder();
            new TreeBuilder().walk(et, parseTree);

            if (et.root == null) {
                et.root = (CoordinateExpression) et.stack.pop();
            }

            return et.root;

        } catch (SyntaxException ex) {
            throw new FormulaSyntaxException(ex.getMessage());
        } catch (ParseException ex) {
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
