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
	public Object evaluate(Set<Series> variables, int length, int min, int max) {
		Double leftValue = Expression.toDouble(this.left.evaluate(variables, length, min, max));
		Double rightValue = Expression.toDouble(this.right.evaluate(variables, length, min, max));
		return (leftValue) - (rightValue);
	}

	@Override
	public String toString() {
		return new StringBuilder("(").append(left.toString()).append(" - ").append(right.toString()).append(")").toString();

	}

	@Override
	public Set<String> getVariableNames() {
		// The right operand's names are added into the set returned by the left operand, and that
		// same set is returned.
		Set<String> names = left.getVariableNames();
		names.addAll(right.getVariableNames());
		return names;
	}
}
