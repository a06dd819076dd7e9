/*
 * Multiplies the decimal digits of the argument's text together and returns the product as a
 * double, registered as QPROD.
 */
package unnamed;

import android.text.InputType;

import java.util.Map;
import java.util.Set;

/**
 * QPROD: the product of the digits of the input, e.g. 234 gives 24.
 */
public class LetterSumFunction extends QueryFunction {

    @Override
    public Object evaluate(Series variable, Object argument, Set<Series> variables, Map<String, Object> params)
            throws EmptyInputException {
        // The argument's text as turned into digits by toDigits; whatever it returns is checked
        // character by character below.
        String digits = toDigits(argument);
        if (digits.isEmpty()) {
            // Empty input gives no product, rather than the neutral 1.0.
            throw new EmptyInputException();
        }
        double result = 1.0;
        for (int i = 0; i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                // Any character that is not a digit, such as a sign or a decimal point, makes the
                // whole input fail.
                throw new EmptyInputException();
            }
            // The running product for 234: 1×2=2, 2×3=6, 6×4=24, giving 24.0. Any 0 digit makes
            // the result 0.0.
            result *= digits.charAt(i) - '0';
        }
        return result;
    }

    @Override
    public VariableFunction getType() {
        return VariableFunction.QPROD;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
}
