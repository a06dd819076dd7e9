/*
 * Divides two subexpressions as doubles and renders them in parentheses, e.g. "(A / 2)". Both
 * sides are evaluated with the same variables and bounds, left first.
 */
package unnamed;

import java.util.Set;

/**
 * <Expr> ::= <Expr> '/' <Expr>
 */
public class DivideExpression extends BinaryOperation {
	public DivideExpression(Expression left, Expression right) {
		super(left, right);
	}

	@Override
	public Object evaluate(Set<Series> variables, int length, int min, int max) {
		double leftValue = Expression.toDouble(left.evaluate(variables, length, min, max));
		double rightValue = Expression.toDouble(right.evaluate(variables, length, min, max));
		// Double division never throws: 1/0 gives Infinity and 0/0 gives NaN, which callers see as
		// results.
		return leftValue / rightValue;
	}

	@Override
	public String toString() {
		return "(" + left + " / " + right + ")";
	}

	@Override
	public Set<String> getVariableNames() {
		// Collects into the left side's set, which must be a fresh, modifiable set for the merge
		// to work.
		Set<String> names = left.getVariableNames();
		names.addAll(right.getVariableNames());
		return names;
	}
}
