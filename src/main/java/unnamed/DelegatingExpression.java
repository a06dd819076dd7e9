/*
 * Wraps another expression: evaluation and variable lookup pass straight through, while rendering
 * puts parentheses around the delegate's text.
 */
package unnamed;

import java.util.Set;
import java.util.TreeSet;

/**
 * Expression that evaluates and renders through a delegate expression
 */
public class DelegatingExpression extends Expression {
	public Expression delegate;

	public DelegatingExpression(Expression delegate) {
		this.delegate = delegate;
	}

	@Override
	public Object evaluate(Set<Series> variables, int length, int min, int max) {
		return delegate.evaluate(variables, length, min, max);
	}

	@Override
	public String toString() {
		return new StringBuilder("(").append(delegate).append(")").toString();
	}

	@Override
	public Set<String> getVariableNames() {
		// A new TreeSet is filled, so callers get the names sorted.
		TreeSet<String> vars = new TreeSet<>();
		vars.addAll(delegate.getVariableNames());
		return vars;
	}
}
