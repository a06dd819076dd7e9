package unnamed;

import android.text.InputType;

import java.util.Map;
import java.util.Set;

/**
 * Converts parameter to number if possible.
 */
public class NumberConverter extends QueryFunction {
    @Override
    public VariableFunction getType() {
        return VariableFunction.NOOP;
    }

    @Override
    public String renderCall(String arg, boolean isShort, Map<String, Object> params) {
        // Only the arg is rendered; isShort and params are ignored.
        return arg;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }

    @Override
    public Object evaluate(Series variable, Object argument, Set<Series> variables, Map<String, Object> params) throws EvaluationException {
        // Convert to native type
        if (argument instanceof String) {
            try {
                // Double.valueOf accepts surrounding whitespace, "NaN" and "Infinity". Anything it
                // rejects becomes an EvaluationException without the cause.
                return Double.valueOf((String) argument);
            } catch (Exception e) {
                // parsing not possible
                throw new EvaluationException();
            }
        }
        // other types are returned unchanged
        return argument;
    }
}
