/*
 * Evaluates a text argument as a Roman numeral and returns its value as a double; empty text
 * raises EmptyInputException.
 */
package unnamed;

import android.text.InputType;

import java.util.Map;
import java.util.Set;

/**
 * Roman numeral series parser.
 */
public class RomanNumeralFunction extends QueryFunction {

	/** Roman symbols. */
	public static final char[] ROMAN_SYMBOLS = { 'M', 'D', 'C', 'L', 'X', 'V', 'I' };

	/** Values for above symbols. */
	public static final int[] ROMAN_VALUES = { 1000, 500, 100, 50, 10, 5, 1 };

	@Override
	public Object evaluate(Series variable, Object argument, Set<Series> variables, Map<String, Object> params) throws EmptyInputException {
		// argument must be non-null. Empty text is rejected here rather than parsed to 0.
		if (argument.toString().isEmpty()) {
			throw new EmptyInputException();
		}

		return (double) parseRoman(argument.toString());
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}

	@Override
	public VariableFunction getType() {
		return VariableFunction.ROMAN;
	}

	@SuppressWarnings("ReassignedVariable")
	public final int parseRoman(String numeral) {
		// Upper-casing lets xiv parse like XIV.
		numeral = numeral.toUpperCase();

		if (numeral.length() == 0) {
			return 0;
		} else {
			for (int i = 0; i < ROMAN_SYMBOLS.length; i++) {
				int bigger = numeral.indexOf(ROMAN_SYMBOLS[i]);
				if (bigger >= 0) {
					// Splits at the first occurrence of the largest symbol present. XIV gives 10 -
					// 0 + parse(IV), and IV gives 5 - 1 + 0, so the result is 14.
					return ROMAN_VALUES[i] - parseRoman(numeral.substring(0, bigger)) + parseRoman(numeral.substring(bigger + 1));
				}
			}
		}

		// Reached when no symbol occurs, so characters outside the seven symbols add nothing.
		return 0;
	}
}
