/*
 * Parses a formula string into an Expression tree once and caches it for both evaluation and
 * dependency lookup. parse tries FormulaTokenLexer first and, on any exception, the fallback
 * lexer. parseTokens runs the FormulaParser with bail-out error handling, walks the tree with a
 * FormulaBuilder and turns parser failures into FormulaSyntaxException or InvalidDataException.
 * evaluate converts the cached tree's result to a Double.
 */
package unnamed;

import unnamed.grammar.FormulaParser;
import unnamed.grammar.FormulaTokenLexer;

import org.antlr.v4.runtime.BailErrorStrategy;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.misc.ParseCancellationException;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

import java.util.Set;

import lombok.SneakyThrows;

public class FormulaHolder implements VariableResolver {

	/**
	 * Cached tree: once set, evaluate and findDependencies ignore their formula argument, so a new
	 * formula needs findTransitiveDependencies with reparse true.
	 */
	public Expression expression = null;

	@Override
	public Double evaluate(String formula, Set<String> names, Set<Series> variables) {
		if (expression == null) {
			expression = parse(formula, names);
		}

		return Expression.toDouble(expression.evaluate(variables, 10, 0, 9999999));
	}

	@Override
	public Set<String> findDependencies(String formula, Set<String> names) {
		if (expression == null) {
			expression = parse(formula, names);
		}
		return expression.getVariableNames();
	}

	@Override
	public Set<String> findTransitiveDependencies(String formula, Set<String> names, boolean reparse) {
		if (expression == null || reparse) {
			expression = parse(formula, names);
		}
		return expression.getVariableNames();
	}

	@SneakyThrows
	public final Expression parse(String formula, Set<String> names) {
		if (formula.length() == 0) {
			throw new EmptyFormulaException();
		}

		// Any failure on the first lexer path, syntax errors included, falls through to the
		// fallback lexer; errors from the fallback reach the caller.
		try {
			return parseTokens(new FormulaTokenLexer(CharStreams.fromString(formula), names));
		} catch (Exception e) {
			// retry with the fallback lexer
		}
		return parseTokens(new FallbackFormulaLexer(CharStreams.fromString(formula), names));
	}

	public final Expression parseTokens(Lexer lexer) throws FormulaSyntaxException, InvalidDataException {
		FormulaParser.FormulaContext tree;
		Expression root;
		FormulaParser parser = new FormulaParser(new CommonTokenStream(lexer));
		// BailErrorStrategy stops at the first syntax error by throwing
		// ParseCancellationException, which is caught below and rewrapped.
		parser.setErrorHandler(new BailErrorStrategy());
		parser.removeErrorListeners(); // errors are thrown, not printed

		try {
			tree = parser.formula();

			FormulaBuilder builder = new FormulaBuilder();
			ParseTreeWalker.DEFAULT.walk(builder, tree);

			// After the walk the builder leaves the finished root on top of its operand stack.
			root = builder.operandStack.pop();
		} catch (ParseCancellationException e) {
			throw new FormulaSyntaxException(String.valueOf(e.getMessage()), e.getCause());
		} catch (RecognitionException e) {
			throw new InvalidDataException();
		}
		return root;
	}

}
