package unnamed;

import java.util.Set;

import lombok.SneakyThrows;

/**
 * Coordinates of an OFFSET point: its parent's coordinates plus the latitude and longitude
 * formulas.
 */
public class OffsetScorer extends CoordinateResolver {

	@SneakyThrows
	@Override
	public double scoreWithRules(Set<FormulaModel> models, Set<Series> series, Waypoint parent) {
		return ProjectionScorer.parentOf(parent).computeLatitude(series) + super.scoreWithRules(models, series, parent);
	}

	@SneakyThrows
	@Override
	public double scoreAlternate(Set<FormulaModel> models, Set<Series> series, Waypoint parent) {
		return ProjectionScorer.parentOf(parent).computeLongitude(series) + super.scoreAlternate(models, series, parent);
	}
}
