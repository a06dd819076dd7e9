/*
 * Implements the QSUM function by summing the characters of toDigits(argument), each parsed as a
 * number. For example, "407" gives 11.0, and an empty string gives 0.0.
 */
package unnamed;

import android.text.InputType;

import java.util.Map;
import java.util.Set;

public class DigitSumFunction extends QueryFunction {
    @Override
    public Object evaluate(Series variable, Object argument, Set<Series> variables, Map<String, Object> params)
            throws EmptyInputException {
        String s = toDigits(argument);
        double result = 0.0;
        try {
            for (int i = 0; i < s.length(); i++) {
                result += Double.parseDouble("" + s.charAt(i));
            }
        } catch (Exception e) {
            // Any character that does not parse on its own, such as a sign or a dot, ends up as
            // EmptyInputException.
            throw new EmptyInputException();
        }
        return result;
    }

    @Override
    public VariableFunction getType() {
        return VariableFunction.QSUM;
    }

    /**
     * CombinedVarItem uses this value as the editor's input type.
     */
    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
}
