package unnamed;

import java.util.Set;

import lombok.SneakyThrows;

public class FormulaHolder implements VariableResolver {

	public AddExpression cache = null;

	@Override
	public Double evaluate(String formula, Set<String> variables, Set<Series> vars) {
		if (cache == null) {
			cache = parse(formula, variables);
		}

		Double result = (Double) cache.evaluate(vars, 10, 0, 9999999);
		return result;
	}

	@Override
	public Set<String> findDependencies(String formula, Set<String> variables) {
		if (cache == null) {
			cache = parse(formula, variables);
		}
		return cache.getVariableNames();
	}

	@Override
	public Set<String> findTransitiveDependencies(String formula, Set<String> variables, boolean force) {
		if (cache == null || force) {
			cache = parse(formula, variables);
		}
		return cache.getVariableNames();
	}

	@SneakyThrows
	public final AddExpression parse(String formula, Set<String> variables) {
		if (formula.length() == 0) {
			throw new EmptyFormulaException();
		}

		FormulaLexer lex;
		try {
			lex = new FormulaLexer(Assert.toStream(formula), variables);
			return parseTokens(lex);
		} catch (Exception t) {
			// retry with the fallback lexer
		}
		FallbackFormulaLexer lex2;
		lex2 = new FallbackFormulaLexer(Assert.toStream(formula), variables);
		return parseTokens(lex2);
	}

	public final AddExpression parseTokens(AbstractRecognizer lex) throws FormulaSyntaxException, InvalidDataException {
		FormulaNodes.FormulaContext tree;
		AddExpression root;
		FormulaNodes calcParser = new FormulaNodes(new ListNavigator(lex));
		calcParser.errorHandler = new ThrowingVisitor();

		try {
			tree = calcParser.parseFormula();

			FormulaBuilder builder = new FormulaBuilder();
			TreeBuilder walker = new TreeBuilder();
			walker.walk(builder, tree);

			root = builder.result;
			if (root == null) {
				root = (AddExpression) builder.operandStack.pop();
			}
		} catch (SyntaxException e) {
			throw new FormulaSyntaxException(e.getMessage());
		} catch (ParseException e) {
			throw new InvalidDataException();
		}
		return root;
	}

}
