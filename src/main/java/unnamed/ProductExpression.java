/*
 * Expression-tree node that evaluates both operands with the same arguments, turns each result
 * into a Double and returns their product.
 */
package unnamed;

import java.util.Set;

public class ProductExpression extends BinaryOperation {

    public ProductExpression(Expression left, Expression right) {
        super(left, right);
    }

    @Override
    public Object evaluate(Set<Series> variables, int length, int min, int max) {
        Object leftResult = left.evaluate(variables, length, min, max);
        Double leftDouble = Expression.toDouble(leftResult);
        Object rightResult = this.right.evaluate(variables, length, min, max);
        Double rightDouble = Expression.toDouble(rightResult);
        return leftDouble*rightDouble;
    }

    @Override
    public String toString() {
        // Renders parenthesized infix, such as "(a * 2)" when the children print as a and 2.
        StringBuilder sb = new StringBuilder("(");
        sb.append(left.toString());
        sb.append(" * ");
        sb.append(right.toString());
        sb.append(")");
        return sb.toString();
    }

    @Override
    public Set<String> getVariableNames() {
        // The union is built in the set that left returns, with right's names added to it.
        Set<String> toReturn = this.left.getVariableNames();
        toReturn.addAll(this.right.getVariableNames());
        return toReturn;
    }
}
