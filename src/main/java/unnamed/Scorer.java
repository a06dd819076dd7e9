/*
 * Contract that computes latitude and longitude from formulas, variables and a parent waypoint,
 * and finds variable names.
 */
package unnamed;

import java.util.Set;

public interface Scorer {

	public double computeLatitude(Set<FormulaModel> formulas, Set<Series> variables, Waypoint parent);

	public Set<String> findVariables(Set<FormulaModel> formulas, Set<String> names);

	public double computeLongitude(Set<FormulaModel> formulas, Set<Series> variables, Waypoint parent);
}
