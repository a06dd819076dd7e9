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

	public Expression cache = null;

	@Override
	public Double evaluate(String formula, Set<String> variables, Set<Series> vars) {
		if (cache == null) {
			cache = parse(formula, variables);
		}

		Double result = Expression.toDouble(cache.evaluate(vars, 10, 0, 9999999));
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
	public final Expression parse(String formula, Set<String> variables) {
		if (formula.length() == 0) {
			throw new EmptyFormulaException();
		}

		FormulaTokenLexer lex;
		try {
			lex = new FormulaTokenLexer(CharStreams.fromString(formula), variables);
			return parseTokens(lex);
		} catch (Exception t) {
			// retry with the fallback lexer
		}
		FallbackFormulaLexer lex2;
		lex2 = new FallbackFormulaLexer(CharStreams.fromString(formula), variables);
		return parseTokens(lex2);
	}

	public final Expression parseTokens(Lexer lex) throws FormulaSyntaxException, InvalidDataException {
		FormulaParser.FormulaContext tree;
		Expression root;
		FormulaParser calcParser = new FormulaParser(new CommonTokenStream(lex));
		calcParser.setErrorHandler(new BailErrorStrategy());
		calcParser.removeErrorListeners(); // errors are thrown, not printed

		try {
			tree = calcParser.formula();

			FormulaBuilder builder = new FormulaBuilder();
			ParseTreeWalker.DEFAULT.walk(builder, tree);

			root = builder.operandStack.pop();
		} catch (ParseCancellationException e) {
			throw new FormulaSyntaxException(String.valueOf(e.getMessage()), e.getCause());
		} catch (RecognitionException e) {
			throw new InvalidDataException();
		}
		return root;
	}

}
