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
    public Object evaluate(final Set<Series> variables, final int length, final int min, final int max) {
        // Without a second part the result is just the first part as a double.
        if (second == null) {
            return Expression.toDouble(first.evaluate(variables, length, min, max));
        } else {
            Double f;
            Double s;
            Object written;
            if (useMaxRange) {
                // useMaxRange removes both limits so neither part is capped.
                f = Expression.toDouble(first.evaluate(variables, Integer.MAX_VALUE, min, Integer.MAX_VALUE));
                written = second.evaluate(variables, Integer.MAX_VALUE, min, Integer.MAX_VALUE);
                s = Expression.toDouble(written);
            } else {
                // Otherwise the first part is bounded like minutes and the second like
                // thousandths.
                f = Expression.toDouble(first.evaluate(variables, 2, min, 60));
                written = second.evaluate(variables, 3, min, 999);
                s = Expression.toDouble(written);
            }
            // The second part holds the decimals of the first: 12 and 345 give 12.345, 12 and
            // 5 give 12.5, 12 and 05 give 12.05.
            return f + s / Math.pow(10, digits(s, written));
        }
    }

    /**
     * Number of decimals the second part was written with; text keeps its leading zeros.
     */
    private static int digits(double value, Object written) {
        if (written instanceof String) {
            return ((String) written).length();
        }
        return value < 1 ? 1 : (int) Math.floor(Math.log10(value)) + 1;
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
