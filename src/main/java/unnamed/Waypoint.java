/*
 * Binds a point row to its formulas and to the Scorer that turns them into coordinates. The scorer
 * follows the point type and is swapped whenever setType runs. getModel creates formulas by mode
 * on demand. The compute methods first walk the parent chain through the shared PointCache to
 * reject cycles, then let the scorer combine formulas, variables and parent.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * A waypoint of a cache: its `points` row, its formulas, and the way its coordinates follow from
 * them (scorer, chosen by the point type). Projection and offset points are computed from their
 * parent point.
 */
public class Waypoint {
    public PointRecord record;
    public Set<FormulaModel> formulas = new HashSet<>();
    /**
     * Always matches record.type: it is set in the constructor and replaced in setType.
     */
    public Scorer scorer;

    public Waypoint(PointRecord record) {
        this.record = record;
        this.scorer = scorerFor(record.type);
    }

    public PointType getPointType() {
        return record.type;
    }

    /**
     * Changes the type and the way the coordinates are computed. Latitude and longitude formulas
     * become offsets for OFFSET points and coordinates otherwise.
     */
    public void setType(PointType type) {
        record.type = type;
        scorer = scorerFor(type);
        // Only latitude and longitude formulas depend on the point type; each one that changes
        // gets a new editor to fit its new value type.
        for (FormulaModel model : formulas) {
            if (model.formula.mode == FormulaMode.LATITUDE || model.formula.mode == FormulaMode.LONGITUDE) {
                model.formula.type = valueTypeFor(type, model.formula.mode);
                model.createEditor();
            }
        }
    }

    private static Scorer scorerFor(PointType type) {
        switch (type) {
            case PROJECTION:
                return new ProjectionScorer();
            case OFFSET:
                return new OffsetScorer();
            default:
                return new CoordinateResolver();
        }
    }

    private static FormulaValueType valueTypeFor(PointType type, FormulaMode mode) {
        // Bearing and distance keep their own types whatever the point type. Any other mode
        // becomes OFFSET on an OFFSET point (for example LATITUDE) and COORDINATE on any other
        // point.
        switch (mode) {
            case BEARING:
                return FormulaValueType.BEARING;
            case DISTANCE:
                return FormulaValueType.DISTANCE;
            default:
                return type == PointType.OFFSET ? FormulaValueType.OFFSET : FormulaValueType.COORDINATE;
        }
    }

    /**
     * The formula of the given mode; a missing one is created empty and added.
     */
    public FormulaModel getModel(FormulaMode mode) {
        for (FormulaModel model : formulas) {
            if (model.formula.mode == mode) {
                return model;
            }
        }
        // The new model takes its value type from the current point type, so it is the same type
        // that setType would assign.
        FormulaModel model = new FormulaModel(valueTypeFor(record.type, mode), mode, record.cacheCode, record.gcCode, "", "");
        formulas.add(model);
        return model;
    }

    public int getOrder() {
        return record.sorting;
    }

    public void setOrder(int order) {
        record.sorting = order;
    }

    public void setParent(String code) {
        record.parentPoint = code;
    }

    /**
     * The parent point, or null when there is none or it is not loaded.
     */
    public Waypoint getParent() {
        return record.parentPoint == null ? null : PointCache.getInstance().cache.get(record.parentPoint);
    }

    public double computeLatitude(Set<Series> series) throws InvalidDataException, EmptyInputException {
        // The chain is checked before the scorer sees the parent, so a cycle ends in
        // InvalidDataException instead of reaching the scorer.
        checkParents();
        return scorer.computeLatitude(formulas, series, getParent());
    }

    public double computeLongitude(Set<Series> series) throws InvalidDataException, EmptyInputException {
        checkParents();
        return scorer.computeLongitude(formulas, series, getParent());
    }

    /**
     * A chain of parents that comes back to a point it passed has no coordinates.
     */
    private void checkParents() throws InvalidDataException {
        Set<Waypoint> visited = new HashSet<>();
        // Waypoint does not override equals, so the set tracks instances. If A's parent is B and
        // B's parent is A, the walk adds A, then B, then meets A again and throws.
        for (Waypoint point = this; point != null; point = point.getParent()) {
            if (!visited.add(point)) {
                throw new InvalidDataException();
            }
        }
    }
}
