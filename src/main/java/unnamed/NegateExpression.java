/*
 * Negates its operand: evaluation converts the operand's value to a double and flips its sign, so
 * 5 becomes -5.0. It prints as -(operand) and reports the operand's variable names.
 */
package unnamed;

import java.util.Set;

public class NegateExpression extends UnaryExpression {

    public NegateExpression(Expression en) {
        super(en);
    }

    @Override
    public Object evaluate(Set<Series> variables, int length, int min, int max) {
        return -Expression.toDouble(operand.evaluate(variables, length, min, max));
    }

    @Override
    public String toString() {
        return new StringBuilder("-(").append(operand.toString()).append(")").toString();
    }

    @Override
    public Set<String> getVariableNames() {
        return operand.getVariableNames();
    }
}
