/*
 * Query function that evaluates formula text against the cache's variables. When a formula is
 * bound to a cache, it also creates entries for the variables the formula names. evaluate resolves
 * only predefined names, gathered by namesOf, while bindTo adds missing names as not predefined.
 */
package unnamed;

import android.text.InputType;

import java.util.Map;
import java.util.Set;

/**
 * FORMULA: the input is a formula over the cache's variables, e.g. "A*2+B"; the result is its
 * value. Binding adds the variables it uses to the cache.
 */
public class WordsSumFunction extends QueryFunction {

    @Override
    public Object evaluate(Series variable, Object argument, Set<Series> variables, Map<String, Object> params)
            throws EmptyInputException {
        // A null argument counts as empty, and so does whitespace: "  " trims to "" and raises
        // EmptyInputException.
        String text = argument == null ? "" : argument.toString().trim();
        if (text.isEmpty()) {
            throw new EmptyInputException();
        }
        try {
            return new FormulaHolder().evaluate(text, namesOf(variables), variables);
        } catch (EmptyFormulaException | FormulaSyntaxException | UnknownVariableException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    /** The names of the variables the cache defines by name. */
    static Set<String> namesOf(Set<Series> variables) {
        // A TreeSet keeps the names sorted and drops duplicates.
        Set<String> names = new java.util.TreeSet<>();
        for (Series series : variables) {
            if (series.spec.predef) {
                names.add(series.spec.name);
            }
        }
        return names;
    }

    @Override
    public void bindTo(String formula, ProfileGroup target) {
        try {
            for (String name : new FormulaHolder().findDependencies(formula, target.getPredefinedNames())) {
                // Existing entries are left alone, so binding the same formula twice adds nothing
                // new. New entries are created with predef false.
                if (target.findEntryByName(name) == null) {
                    target.addEntry(name, false);
                }
            }
        } catch (RuntimeException e) {
            // a formula that does not parse uses no variables
        }
    }

    @Override
    public VariableFunction getType() {
        return VariableFunction.FORMULA;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
