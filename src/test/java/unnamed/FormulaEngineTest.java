/*
 * Plain JUnit tests of formula evaluation: FormulaHolder computes numeric expressions over
 * variables, FormulaCalculator reads coordinate formulas into signed decimal degrees, and both
 * list dependencies and throw distinct exceptions for unknown names, empty text and bad syntax.
 * Variables are Series built from name and value pairs, and the set of known names given to
 * evaluate decides how a run of letters is split.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class FormulaEngineTest {

    /**
     * Reads arguments as name and value pairs; every variable belongs to cache GC1.
     */
    static Set<Series> vars(String... nameValues) {
        Set<Series> set = new HashSet<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            set.add(new Series("GC1", nameValues[i], nameValues[i + 1], "", false));
        }
        return set;
    }

    static double formula(String text, Set<Series> vars) {
        return new FormulaHolder().evaluate(text, Collections.emptySet(), vars);
    }

    @Test
    public void evaluatesFormulaWithVariables() {
        assertEquals(10.0, formula("A*2+B", vars("A", "3", "B", "4")), 1e-9);
    }

    @Test
    public void followsOperatorRules() {
        Set<Series> v = vars("A", "3", "B", "4", "C", "12");
        assertEquals(16.0, formula("(A+1)^2", v), 1e-9);
        assertEquals(1.0, formula("|A-B|", v), 1e-9);
        assertEquals(-7.0, formula("-A-B", v), 1e-9);
        // Division and multiplication go left to right: 12/4 is 3, times 2 is 6; power is
        // right-associative, so 2^3^0 is 2^(3^0) = 2^1 = 2.
        assertEquals(6.0, formula("C/B*2", v), 1e-9);
        assertEquals(2.0, formula("2^3^0", v), 1e-9);
        assertEquals(9.0, formula("A\u00B2", v), 1e-9);
        // Adjacent variables join their digits rather than multiply: A=3 and B=4 give 34, A1B
        // gives 314, and a km suffix scales by 1000, so A km is 3000.
        assertEquals(34.0, formula("AB", v), 1e-9);
        assertEquals(314.0, formula("A1B", v), 1e-9);
        assertEquals(3000.0, formula("A km", v), 1e-9);
        assertEquals(1.05, formula("1.05", v), 1e-9);
        assertEquals(-5.0, formula("G*2", vars("G", "-2.5")), 1e-9);
    }

    @Test
    public void knownNamesAreReadAsOneVariable() {
        Set<Series> v = vars("AB", "7", "A", "1", "B", "2");
        // With AB among the known names, AB is read as the variable worth 7, not as A and B joined
        // into 12.
        assertEquals(7.0, new FormulaHolder().evaluate("AB", new TreeSet<>(Arrays.asList("AB")), v), 1e-9);
    }

    @Test
    public void reportsErrorsAsTheCallersExpect() {
        Set<Series> v = vars("A", "3");
        assertThrows(UnknownVariableException.class, () -> formula("A+Z", v));
        assertThrows(EmptyFormulaException.class, () -> formula("", v));
        assertThrows(FormulaSyntaxException.class, () -> formula("A*", v));
    }

    @Test
    public void evaluatesCoordinateFormula() {
        Set<Series> v = vars("A", "2", "B", "3", "C", "4");
        // Minutes are built from digits and variables and added to the degrees as a fraction:
        // 1A.BC with A=2, B=3, C=4 is 12.34 minutes, so 50 + 12.34/60; W and S make the result
        // negative.
        assertEquals(50 + 12.34 / 60, new FormulaCalculator().evaluate("N 50\u00B0 1A.BC", Collections.emptySet(), v), 1e-9);
        assertEquals(-(8 + 12.345 / 60), new FormulaCalculator().evaluate("W 008\u00B0 12.345", Collections.emptySet(), v), 1e-9);
        assertEquals(-(50 + 12.005 / 60), new FormulaCalculator().evaluate("S 50\u00B0 12.005", Collections.emptySet(), v), 1e-9);
        assertEquals(8 + 14.345 / 60, new FormulaCalculator().evaluate("E 8\u00B0 1(A*2).345", Collections.emptySet(), v), 1e-9);
        // Bracketed parts are evaluated and set in as digits: 1(1+2).(3*2)00 becomes 13.600
        // minutes.
        assertEquals(50 + 13.6 / 60, new FormulaCalculator().evaluate("N 50\u00B0 1(A+B).(C*2)00", Collections.emptySet(), vars("A", "1", "B", "2", "C", "3")), 1e-9);
    }

    @Test
    public void refusesCoordinateFormulaWithoutDegreeSign() {
        FormulaSyntaxException e = assertThrows(FormulaSyntaxException.class,
                () -> new FormulaCalculator().evaluate("N 50 12.345", Collections.emptySet(), vars()));
        assertEquals("Missing \u00B0 in formulaExpr", e.getMessage());
        // With A=5 the minutes read 75, which fails as a coordinate error rather than a syntax
        // error.
        assertThrows(CoordinateException.class,
                () -> new FormulaCalculator().evaluate("N 50\u00B0 7A.000", Collections.emptySet(), vars("A", "5")));
    }

    @Test
    public void listsTheVariablesAFormulaUses() {
        // Variables inside bracketed parts count as dependencies; with XY known, A*XY depends on A
        // and XY.
        assertEquals(new TreeSet<>(Arrays.asList("A", "B", "C")),
                new FormulaCalculator().findDependencies("N 50\u00B0 1A.B(C*2)", Collections.emptySet()));
        assertEquals(new TreeSet<>(Arrays.asList("A", "XY")),
                new FormulaHolder().findTransitiveDependencies("A*XY", new TreeSet<>(Arrays.asList("XY")), true));
    }
}
