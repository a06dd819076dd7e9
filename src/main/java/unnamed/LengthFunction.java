/*
 * Query function that returns the length of its argument's text as a double and asks for plain
 * text input.
 */
package unnamed;

import android.text.InputType;

import java.util.Map;
import java.util.Set;

public class LengthFunction extends QueryFunction {

    @Override
    public Object evaluate(Series variable, Object argument, Set<Series> variables, Map<String, Object> params) throws EvaluationException {
        // Empty text throws EvaluationException instead of giving 0; for "abc" the result is 3.0.
        if (argument.toString().length() == 0) {
            throw new EvaluationException();
        }
        return (double) argument.toString().length();
    }

    @Override
    public VariableFunction getType() {
        return VariableFunction.LENGTH;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
