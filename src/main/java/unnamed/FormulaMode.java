/*
 * Lists what a waypoint formula yields; each mode's short code is what gets stored, and UNKNOWN
 * carries the empty code.
 */
package unnamed;

/**
 * What a waypoint formula gives: stored in `formulas.mode`.
 */
public enum FormulaMode {
    UNKNOWN(""),
    LATITUDE("lat"),
    LONGITUDE("lon"),
    BEARING("bea"),
    DISTANCE("dis");

    public final String code;

    FormulaMode(String code) {
        this.code = code;
    }
}
