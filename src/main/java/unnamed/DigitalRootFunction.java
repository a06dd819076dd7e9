/*
 * Query function that reduces a signed decimal number argument to a single digit by repeated digit
 * summing, and reports itself as IQSUM.
 */
package unnamed;

import android.text.InputType;

import java.util.Map;
import java.util.Set;

public class DigitalRootFunction extends QueryFunction {
    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }

    @Override
    public VariableFunction getType() {
        return VariableFunction.IQSUM;
    }

    @Override
    public Object evaluate(Series variable, Object argument, Set<Series> variables, Map<String, Object> params) throws EvaluationException {
        String str = toDigits(argument);
        // No digits means there is nothing to sum, so evaluation fails.
        if (str.isEmpty()) {
            throw new EvaluationException();
        }
        Double digit;
        // Sum the digits repeatedly until a single digit is left.
        do {
            digit = 0.0;
            for (int i = 0; i < str.length(); ++i) {
                // Each character is parsed on its own, so str must hold only digit characters;
                // e.g. "987" sums to 24.0, which is above 9, so another pass runs.
                digit = Double.valueOf(String.valueOf(str.charAt(i))) + digit;
            }
            str = toDigits(digit);
        } while (digit > 9.0);
        return digit;
    }
}
