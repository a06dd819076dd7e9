/*
 * Robolectric tests of the variable step functions: run wraps each call in a new CalcModel on a
 * variable X, starts from the function's default parameters, overrides the named ones, sets the
 * input and calculates against the variables field. Results come back as numbers or as text,
 * depending on the function and its parameters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Each variable function on two inputs, and its error case.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {
    /**
     * Variables that FORMULA, FORMULA2 and IMPORT steps can refer to; only formulasAndImport fills
     * it.
     */
    Set<Series> variables = new HashSet<>();

    Object run(VariableFunction type, Object input, Object... params) throws Exception {
        Series variable = new Series("GC1", "X", "", "", false);
        CalcModel step = new CalcModel(type, variable);
        // Overrides come as alternating parameter name and value; parameters not named keep their
        // defaults.
        Map<String, Object> map = step.function.createDefaultParams();
        for (int i = 0; i < params.length; i += 2) {
            map.put((String) params[i], params[i + 1]);
        }
        step.setParams(map);
        step.setValue(input);
        return step.calculate(variables);
    }

    @Test
    public void letterValues() throws Exception {
        // Letter values add up by alphabet position, a=1, b=2, c=3 giving 6; with alpha_sum false
        // they are joined as text, giving "123".
        assertEquals(6.0, run(VariableFunction.ALPHA, "abc", "alpha_language", "en"));
        assertEquals("123", run(VariableFunction.ALPHA, "ABC", "alpha_language", "en", "alpha_sum", false));
        // Reverse direction counts from the end, so z is 1 and a is 26, together 27.
        assertEquals(27.0, run(VariableFunction.ALPHA, "za", "alpha_language", "en", "alpha_direction_reverse", true));
        // In German, ä counts as 27 after z; in Czech, "ch" is one letter worth 14, so "cha" is 14
        // + 1 = 15.
        assertEquals(27.0 + 1 + 0, run(VariableFunction.ALPHA, "\u00e4a", "alpha_language", "de"));
        assertEquals(14.0 + 1, run(VariableFunction.ALPHA, "cha", "alpha_language", "cs"));
        // Positions 2 to 3 of "abcd" keep c and d, joined as "34"; an offset of 2 shifts a to 3
        // and b to 4, summing to 7.
        assertEquals("34", run(VariableFunction.ALPHA, "abcd", "alpha_language", "en", "alpha_sum", false,
                "alpha_position", 2, "alpha_position_end", 3));
        assertEquals(7.0, run(VariableFunction.ALPHA, "ab", "alpha_language", "en", "alpha_offset", 2));
        assertThrows(EvaluationException.class, () -> run(VariableFunction.ALPHA, ""));
        assertThrows(EvaluationException.class, () -> run(VariableFunction.ALPHA, "?!", "alpha_language", "en"));
    }

    @Test
    public void digitFunctions() throws Exception {
        // Digit sum of 12345 is 15, IQSUM sums again to 1+5 = 6, the digit product 2*3*4 is 24 and
        // any 0 makes it 0; a non-digit input throws EmptyInputException.
        assertEquals(15.0, run(VariableFunction.QSUM, "12345"));
        assertEquals(6.0, run(VariableFunction.IQSUM, "12345"));
        assertEquals(24.0, run(VariableFunction.QPROD, "234"));
        assertEquals(0.0, run(VariableFunction.QPROD, "105"));
        assertThrows(EmptyInputException.class, () -> run(VariableFunction.QSUM, "1a"));
    }

    @Test
    public void textAndNumberFunctions() throws Exception {
        assertEquals((Object) 5.0, Expression.toDouble(run(VariableFunction.LENGTH, "hello")));
        assertEquals((Object) 1994.0, Expression.toDouble(run(VariableFunction.ROMAN, "MCMXCIV")));
        assertThrows(EmptyInputException.class, () -> run(VariableFunction.ROMAN, ""));
        assertEquals((Object) 4.0, Expression.toDouble(run(VariableFunction.ROOT, "16")));
        assertEquals("ac", run(VariableFunction.SELECT, "abc", "select_positions", 5L));
        assertEquals(42.0, run(VariableFunction.NOOP, "42"));
        assertThrows(EvaluationException.class, () -> run(VariableFunction.NOOP, "4x"));
    }

    @Test
    public void equalStepsAreFoundInAHashSet() {
        Series variable = new Series("GC1", "X", "", "", false);
        Set<CalcModel> steps = new HashSet<>();
        steps.add(new CalcModel(VariableFunction.QSUM, variable));
        // Two steps of the same function on the same variable must be equal with equal hashes, or
        // the HashSet could not find the second.
        assertEquals(true, steps.contains(new CalcModel(VariableFunction.QSUM, variable)));
    }

    @Test
    public void formulasAndImport() throws Exception {
        Series a = new Series("GC1", "A", "3", "", false);
        Series b = new Series("GC1", "B", "4", "", false);
        // B's digit sum step leaves the single digit 4 unchanged, so the formulas read B as 4.
        b.addStep(new CalcModel(VariableFunction.QSUM, b), true);
        variables.add(a);
        variables.add(b);
        assertEquals(10.0, run(VariableFunction.FORMULA, "A*2+B"));
        // FORMULA2 evaluates each part separated by ";" and joins the results: 3+4 is 7 and 4+1 is
        // 5, giving "75".
        assertEquals("75", run(VariableFunction.FORMULA2, "A+4;B+1"));
        assertThrows(EvaluationException.class, () -> run(VariableFunction.FORMULA, "A*Z"));
        assertEquals(4.0, run(VariableFunction.IMPORT, "", "import_name", "B"));
        // IMPORT returns the named variable's value, 4 for B, and 0 for a name not in the set.
        assertEquals(0.0, run(VariableFunction.IMPORT, "", "import_name", "Q"));

        ProfileGroup cache = new ProfileGroup("GC1", "t", "", 0, null, true);
        // Binding "C+D1" creates one entry for each name the formula uses, C and D1.
        new WordsSumFunction().bindTo("C+D1", cache);
        assertEquals(2, cache.entries.size());
    }
}
