package unnamed;

import java.util.Set;

/**
 * <Expr> ::= <Expr> '-' <Expr>
 */
public class SubtractExpr extends BinaryOperation {
	public SubtractExpr(Expression left, Expression right) {
		super(left, right);
	}

	@Override
	public Object evaluate(Set<Series> vars, int iteration, int from, int upto) {
		Double leftValue = Expression.toDouble(this.left.evaluate(vars, iteration, from, upto));
		Double rightValue = Expression.toDouble(this.right.evaluate(vars, iteration, from, upto));
		return (leftValue) - (rightValue);
	}

	@Override
	public String toString() {
		return new StringBuilder("(").append(left.toString()).append(" - ").append(right.toString()).append(")").toString();

	}

	@Override
	public Set<String> getVariableNames() {
		Set<String> names = left.getVariableNames();
		names.addAll(right.getVariableNames());
		return names;
	}
}
