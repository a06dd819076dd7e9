/*
 * Places an OFFSET point by adding the latitude and longitude that the inherited formula
 * evaluation yields to the parent's own coordinates.
 */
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
	public double computeLatitude(Set<FormulaModel> models, Set<Series> series, Waypoint parent) {
		// parentOf throws InvalidDataException, unchecked through SneakyThrows, when there is no
		// parent. Parent latitude 50.0 plus a formula value of 0.001 gives 50.001.
		return ProjectionScorer.parentOf(parent).computeLatitude(series) + super.computeLatitude(models, series, parent);
	}

	@SneakyThrows
	@Override
	public double computeLongitude(Set<FormulaModel> models, Set<Series> series, Waypoint parent) {
		// Longitude is shifted the same way, with no wrapping at ±180.
		return ProjectionScorer.parentOf(parent).computeLongitude(series) + super.computeLongitude(models, series, parent);
	}
}
