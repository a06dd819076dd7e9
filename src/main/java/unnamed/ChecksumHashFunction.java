/*
 * Evaluates each ";"-separated formula with the inherited WordsSumFunction logic and joins the
 * results as text. Binding walks the same pieces so every formula's variables reach the cache.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * FORMULA2: the input is a list of formulas separated by ";"; the result is their values written
 * one after the other, e.g. "A+1;B*2" with A=4, B=6 gives "512". Binding adds the variables they
 * use to the cache.
 */
public class ChecksumHashFunction extends WordsSumFunction {

    @Override
    public Object evaluate(Series variable, Object argument, Set<Series> variables, Map<String, Object> params)
            throws EmptyInputException {
        StringBuilder result = new StringBuilder();
        // String.split drops trailing empty pieces, so "A+1;" yields one formula; an empty
        // argument still yields one empty piece.
        for (String formula : String.valueOf(argument).split(";")) {
            // The cast relies on the inherited evaluate returning a Double for each formula.
            double value = (Double) super.evaluate(variable, formula, variables, params);
            // Whole values lose their ".0", so 5.0 appends "5" while 2.5 appends "2.5".
            result.append(value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
        }
        return result.toString();
    }

    @Override
    public void bindTo(String formulas, ProfileGroup target) {
        // Split the same way as evaluate, so the formulas bound are the ones later computed.
        for (String formula : formulas.split(";")) {
            super.bindTo(formula, target);
        }
    }

    @Override
    public VariableFunction getType() {
        return VariableFunction.FORMULA2;
    }
}
