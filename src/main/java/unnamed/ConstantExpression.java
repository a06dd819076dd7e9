/*
 * A leaf of the expression tree that returns its stored value unchanged and uses no variables. The
 * chosen constructor fixes the boxed type: Integer, Double or String.
 */
package unnamed;

import java.util.Set;
import java.util.TreeSet;

/**
 * A constant: an Integer (hemisphere signs), a Double, or a String of digits that keeps its
 * leading zeros.
 */
public class ConstantExpression extends Expression {
	public final Object value;

	public ConstantExpression(int value) {
		this.value = value;
	}

	public ConstantExpression(double value) {
		this.value = value;
	}

	public ConstantExpression(String value) {
		this.value = value;
	}

	@Override
	public Object evaluate(Set<Series> variables, int length, int min, int max) {
		// Returned as stored, with no conversion; callers such as AddExpression turn it into a
		// double themselves.
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	@Override
	public Set<String> getVariableNames() {
		// A new set on every call, so callers can add to it without changing other expressions'
		// results.
		return new TreeSet<>();
	}
}
