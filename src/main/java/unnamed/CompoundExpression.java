package unnamed;

import java.util.Set;
import java.util.TreeSet;

/**
 * Compound expression for resolution of dotted value like <code>minutes.seconds</code> or <code>degrees.minutes</code>
 *
 */
public class CompoundExpression extends Expression {

    public Expression first;
    public Expression second;
    public boolean useMaxRange = false;

    public CompoundExpression(Expression first) {
        this.first = first;
        second = null;
    }

    public CompoundExpression(Expression first, Expression second) {
        this.first = first;
        this.second = second;
    }


    @Override
    public Object evaluate(final Set<Series> data, final int largestMinutes, final int tolerance, final int maxValue) {
        // Without a second part the result is just the first part as a double.
        if (second == null) {
            return Expression.toDouble(first.evaluate(data, largestMinutes, tolerance, maxValue));
        } else {
            Double f;
            Double s;
            if (useMaxRange) {
                // useMaxRange removes both limits so neither part is capped.
                f = Expression.toDouble(first.evaluate(data, Integer.MAX_VALUE, tolerance, Integer.MAX_VALUE));
                s = Expression.toDouble(second.evaluate(data, Integer.MAX_VALUE, tolerance, Integer.MAX_VALUE));
            } else {
                // Otherwise the first part is bounded like minutes and the second like
                // thousandths.
                f = Expression.toDouble(first.evaluate(data, 2, tolerance, 60));
                s = Expression.toDouble(second.evaluate(data, 3, tolerance, 999));
            }
            // The second part always becomes thousandths, whatever its digit count. First 12 and
            // second 345 give 12.345, but second 5 gives 12.005, not 12.5.
            return f + s / 1e3;
        }
    }

    /**
     * Resolve and returns the {@link Set} of variable names used in this expression
     *
     * @return a {@link Set} of variable names used
     */
    @Override
    public Set<String> getVariableNames() {
        // The TreeSet sorts the names, and a name used in both parts appears once.
        TreeSet<String> output = new TreeSet<>();
        if (second == null) {
            output.addAll(first.getVariableNames());
        } else {
            output.addAll(first.getVariableNames());
            output.addAll(second.getVariableNames());
        }
        return output;
    }

    @Override
    public String toString() {
        if (second == null) {
            return first.toString();
        } else {
            // Rebuilds the dotted form.
            return first + "." + second;
        }
    }
}
