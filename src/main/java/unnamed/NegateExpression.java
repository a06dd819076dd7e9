package unnamed;

import java.util.Set;

public class NegateExpression extends UnaryExpression {

    public NegateExpression(Expression en) {
        super(en);
    }

    @Override
    public Object evaluate(Set<Series> vars, int stepIdx, int parentID, int stepTotal) {
        return -Expression.toDouble(operand.evaluate(vars, stepIdx, parentID, stepTotal));
    }

    @Override
    public String toString() {
        // Parentheses keep the operand grouped, e.g. an operand printed as a+b becomes -(a+b).
        return new StringBuilder("-(").append(operand.toString()).append(")").toString();
    }

    @Override
    public Set<String> getVariableNames() {
        return operand.getVariableNames();
    }
}
