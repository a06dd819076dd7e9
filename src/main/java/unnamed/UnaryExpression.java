/*
 * Holds the single operand shared by every one-operand expression.
 */
package unnamed;

/**
 * An operation on one operand.
 */
public abstract class UnaryExpression extends Expression {
	public Expression operand;

	public UnaryExpression(Expression operand) {
		this.operand = operand;
	}
}
