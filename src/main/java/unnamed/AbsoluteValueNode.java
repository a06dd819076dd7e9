/*
 * Expression node returning the absolute value of its operand's result as a double, printed
 * between bars and reporting the operand's variable names.
 */
package unnamed;

import java.util.Set;

/**
 * Returns absolute value <code>|x|</code>.
 */
public class AbsoluteValueNode extends UnaryExpression {
    public AbsoluteValueNode(Expression expression) {
        super(expression);
    }

    @Override
    public Object evaluate(Set<Series> variables, int length, int min, int max) {
        // The operand is asked for the range -max..max, and min is not passed on.
        Object obj = operand.evaluate(variables, length, -max, max);
        double value = Expression.toDouble(obj).doubleValue();
        return Math.abs(value);
    }

    @Override
    public String toString() {
        return "|" + operand.toString() + "|";
    }

    @Override
    public Set<String> getVariableNames() {
        return operand.getVariableNames();
    }
}
