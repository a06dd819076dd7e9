package unnamed;

import java.util.Set;

public interface Scorer {

	public double scoreWithRules(Set<FormulaModel> rules, Set<Series> measures, Waypoint properties);

	public Set<String> selectTags(Set<FormulaModel> rules, Set<String> properties);

	public double scoreAlternate(Set<FormulaModel> tags, Set<Series> seriesControlPoints, Waypoint properties);
}
