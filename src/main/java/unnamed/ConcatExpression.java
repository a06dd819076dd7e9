/*
 * Joins the results of its parts into one string, and reports the sorted, de-duplicated union of
 * the parts' variable names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public class ConcatExpression extends Expression {
    public ArrayList<Expression> parts = new ArrayList<Expression>();
    
    public String toString() {
        return this.parts.toString();
    }
    
    @Override
    public Set<String> getVariableNames() {
        Set<String> names = new TreeSet<String>();
        for (Expression part : this.parts) {
            names.addAll(part.getVariableNames());
        }
        return names;
    }
    
    @Override
    public Object evaluate(Set<Series> variables, int length, int min, int max) {
        String result = "";
        for (Expression part : this.parts) {
            Object number = part.evaluate(variables, length, min, max);
            // Only Integer and Double results are appended; any other result is skipped. Parts
            // giving 3, 2.0 and 1.5 yield "321.5".
            if (number instanceof Integer) {
                result = result + number;
            }
            else if (number instanceof Double) {
                double num = (Double)number;
                // The cast truncates toward zero, so the comparison below holds only for whole
                // values, which then print without ".0".
                int intNum = (int)num;
                if (intNum != num) { result = result + num; }
                else { result = result + intNum; }
            }
        }
        return result;
    }
}
