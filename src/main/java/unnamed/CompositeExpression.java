/*
 * Evaluates each sub-expression with an equal share of the length, joins the results as text, and
 * returns that text. The text must fit in length and, read as a number, lie between min and max,
 * or NumberFormatException is thrown.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public class CompositeExpression extends Expression {
    public ArrayList<Expression> parts = new ArrayList<>();

    @Override
    public Object evaluate(Set<Series> variables, int length, int min, int max) {
        // spread max length
        int partLength = (int) Math.ceil((double) length / parts.size());

        // Each part gets ceil(length / parts) characters; for example, length 5 over 2 parts gives
        // 3 each. The parts can therefore total more than length, which the check below catches.
        String str = "";
        for (Expression part : parts) {
            Object res = part.evaluate(variables, partLength, min, max);
            // A whole Double such as 4.0 becomes the Integer 4, so it is appended as 4 and not
            // 4.0.
            if (res instanceof Double) {
                Double d = (Double) res;
                if (d.equals(Math.ceil(d))) {
                    res = d.intValue();
                }
            }
            str += res;
        }

        // length must be kept
        if (str.length() > length) {
            throw new NumberFormatException("Value length out of range: " + str + " [" + str.length() + ";" + length + "]");
        }

        // range has to matched
        Double num = Double.valueOf(str);
        // Text that does not parse as a number has already thrown NumberFormatException from
        // Double.valueOf before this comparison.
        if (num < min || max < num) {
            throw new NumberFormatException("Value out of range: " + str + " [" + min + ";" + max + "]");
        }

        return str;
    }

    @Override
    public String toString() {
        return parts.toString();
    }

    @Override
    public Set<String> getVariableNames() {
        // The TreeSet returns the names of all parts merged, sorted and without duplicates.
        TreeSet<String> vars = new TreeSet<>();
        for (Expression part : parts) {
            vars.addAll(part.getVariableNames());
        }
        return vars;
    }
}
