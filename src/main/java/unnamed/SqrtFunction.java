/*
 * Computes a square root and asks for signed decimal numeric input.
 */
package unnamed;

import android.text.InputType;

import java.util.Map;
import java.util.Set;

public class SqrtFunction extends QueryFunction
{
    public VariableFunction getType() {
        return VariableFunction.ROOT;
    }
    
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
    
    public Object evaluate(Series variable, Object argument, Set<Series> variables, Map<String, Object> params) throws EmptyInputException {
        try {
            // The argument's string form is parsed as a double: "16" gives 4.0, "-4" gives NaN,
            // and a null or unparsable argument becomes EmptyInputException.
            return Math.sqrt(Double.valueOf(argument.toString()));
        } catch (Exception e) {
            throw new EmptyInputException();
        }
    }
}
