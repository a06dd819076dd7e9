package unnamed;

/**
 * A node of an operation with two operands.
 */
public abstract class BinaryOperation extends Expression {

    public Expression left;
    public Expression right;

    /**
     * @param left the left operand
     * @param right the right operand
     */
    public BinaryOperation(Expression left, Expression right) {
        this.left = left;
        this.right = right;
    }
}
