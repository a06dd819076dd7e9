package unnamed;

import androidx.collection.ArrayMap;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Base class of functions usable in queries
 */
public abstract class QueryFunction {
	/**
	 * Input type of the value field when the function is the variable's first step
	 * @return an android.text.InputType combination
	 */
	public abstract int getInputType();

	/**
	 * OPTIONAL: the default parameters; none by default
	 */
	public Map<String, Object> createDefaultParams() {return new ArrayMap<>();}

	/**
	 * OPTIONAL: adds what the function needs for this input to the cache; does nothing by default
	 */
	public void bindTo(String input, ProfileGroup cache) {}

	/**
	 * Renders the call as text
	 * @param arg the rendered argument
	 * @return the UI string
	 */
	public String renderCall(String arg, boolean isShort, Map<String, Object> params) {
		return (isShort
			? getType().shortName
			: getType().displayName
		) + "(" + arg + ")";
	}

	/**
	 * Collects the variables the function refers to; none by default
	 */
	public Set<String> findReferencedVariables(Set<String> names, Object value) {
		return Collections.emptySet();
	}


	public abstract VariableFunction getType();

	public abstract Object evaluate(Series variable, Object argument, Set<Series> variables, Map<String, Object> params) throws EmptyInputException;

	/**
	 * Strings pass through with every "." removed, and an empty string returns "". Anything the
	 * formatter rejects, including null and non-numbers, also yields "".
	 */
	public String toDigits(Object value) {
		String s;
		if (value instanceof String) {
			s = (String) value;
			if (s.length() == 0) return "";
		}
		else {
			try {
				// An English locale keeps "." as the decimal separator, and pattern "0" adds no
				// grouping or exponent. For example, 1.5 becomes "1.5" and then "15", and 0.001
				// becomes "0001".
				DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
				df.setMaximumFractionDigits(340);
				s = df.format(value);
			} catch (Exception e) {
				// not a formattable number
				return "";
			}
		}
		// drops the decimal point
		return s.replace(".", "");
	}
}
