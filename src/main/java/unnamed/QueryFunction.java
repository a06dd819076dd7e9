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
	 * Number of arguments to the function
	 * @return arity of the function
	 */
	public abstract int arity();

	/**
	 * OPTIONAL: creates an empty context map
	 */
	public Map<String, Object> createContext() {return new ArrayMap<>();}

	/**
	 * OPTIONAL: binds the function to a target; does nothing by default
	 */
	public void bindTo(String param, ProfileGroup target) {}

	/**
	 * Renders the call as text
	 * @param arg the rendered argument
	 * @return the UI string
	 */
	public String renderCall(String arg, boolean isShort, Map<String, Object> ctx) {
		return (isShort
			? getDataType().shortName
			: getDataType().displayName
		) + "(" + arg + ")";
	}

	/**
	 * Collects the referenced columns; none by default
	 */
	public Set<String> referencedColumns(Set<String> scopeVars, Object cacheHolder) {
		return Collections.emptySet();
	}


	public abstract VariableFunction getDataType();

	public abstract Object evaluate(Series context, Object argument, Set<Series> scope, Map<String, Object> ctx) throws EmptyInputException;

	/**
	 * Strings pass through with every "." removed, and an empty string returns "". Anything the
	 * formatter rejects, including null and non-numbers, also yields "".
	 */
	public String toSqlLiteral(Object value) {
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
