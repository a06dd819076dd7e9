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
    public String renderCall(String name, boolean negator, Map<String, Object> options) {
        // Only the name is rendered; negator and options are ignored.
        return name;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }

    @Override
    public Object evaluate(Series data, Object value, Set<Series> allSeries, Map<String, Object> options) throws EvaluationException {
        // Convert to native type
        if (value instanceof String) {
            try {
                // Double.valueOf accepts surrounding whitespace, "NaN" and "Infinity". Anything it
                // rejects becomes an EvaluationException without the cause.
                return Double.valueOf((String) value);
            } catch (Exception e) {
                // parsing not possible
                throw new EvaluationException();
            }
        }
        // other types are returned unchanged
        return value;
    }
}
