/*
 * Computes a PROJECTION point on a sphere from its parent's coordinates plus the BEARING and
 * DISTANCE formulas, using the great-circle destination formulas. Latitude is computed on its own.
 * Longitude recomputes that latitude and combines it with the parent's values. findVariables
 * collects the names that the bearing and distance formulas depend on.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import lombok.SneakyThrows;

/**
 * Coordinates of a PROJECTION point: from its parent, go the DISTANCE (metres) in the direction of
 * the BEARING (degrees clockwise from north) along a great circle of the mean earth radius.
 */
public class ProjectionScorer extends CoordinateResolver {
	/**
	 * Mean earth radius in metres; the distance formula's value is divided by it to get an angle
	 * in radians.
	 */
	public static final double EARTH_RADIUS = 6371000.0;

	@SneakyThrows
	static Waypoint parentOf(Waypoint parent) {
		if (parent == null) {
			// Thrown through SneakyThrows when there is no parent.
			throw new InvalidDataException();
		}
		return parent;
	}

	@SneakyThrows
	@Override
	public double computeLatitude(Set<FormulaModel> models, Set<Series> series, Waypoint parent) {
		double lat1 = Math.toRadians(parentOf(parent).computeLatitude(series));
		double bearing = Math.toRadians(findEntry(models, FormulaMode.BEARING).evaluate(series));
		// Angular distance: 1000 m gives 1000/6371000 ≈ 0.000157 rad.
		double delta = findEntry(models, FormulaMode.DISTANCE).evaluate(series) / EARTH_RADIUS;
		// With bearing 0 this is lat1 + delta: 1000 m due north raises the latitude by about
		// 0.009°.
		return Math.toDegrees(Math.asin(Math.sin(lat1) * Math.cos(delta)
				+ Math.cos(lat1) * Math.sin(delta) * Math.cos(bearing)));
	}

	@SneakyThrows
	@Override
	public double computeLongitude(Set<FormulaModel> models, Set<Series> series, Waypoint parent) {
		double lat1 = Math.toRadians(parentOf(parent).computeLatitude(series));
		// Kept in degrees, since the correction below is converted to degrees before being added.
		double lon1 = parent.computeLongitude(series);
		// Needs the destination latitude, so every formula is evaluated again here.
		double lat2 = Math.toRadians(computeLatitude(models, series, parent));
		double bearing = Math.toRadians(findEntry(models, FormulaMode.BEARING).evaluate(series));
		double delta = findEntry(models, FormulaMode.DISTANCE).evaluate(series) / EARTH_RADIUS;
		double lon2 = lon1 + Math.toDegrees(Math.atan2(Math.sin(bearing) * Math.sin(delta) * Math.cos(lat1),
				Math.cos(delta) - Math.sin(lat1) * Math.sin(lat2)));
		// Wraps into [-180, 180): 190 gives (730 % 360) - 180 = -170. Because lon2 stays above
		// -360, the dividend is never negative.
		return (lon2 + 540.0) % 360.0 - 180.0;
	}

	@Override
	public Set<String> findVariables(Set<FormulaModel> models, Set<String> names) {
		Set<String> selected = new HashSet<>();
		for (FormulaMode mode : new FormulaMode[] {FormulaMode.BEARING, FormulaMode.DISTANCE}) {
			// A mode whose lookup throws EmptyFormulaException adds no names; the other mode is
			// still checked.
			try {
				FormulaModel model = findEntry(models, mode);
				selected.addAll(model.editor.findDependencies(model.formula.textModified, names));
			} catch (EmptyFormulaException e) {
			}
		}
		return selected;
	}
}
