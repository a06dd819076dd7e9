/*
 * Names how a waypoint's position is defined, with a short code for the database and a longer
 * value for bundles, and maps either back to a constant.
 */
package unnamed;

/**
 * How a waypoint's position is given. code is stored in `points.type`, value travels in bundles.
 */
public enum PointType {
    UNKNOWN("", "unknown"),
    COORDINATES("c", "coordinates"),
    PROJECTION("p", "projection"),
    OFFSET("o", "offset");

    public final String code;
    public final String value;

    PointType(String code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Every constant returns itself.
     */
    public PointType getTypeClass() {
        return this;
    }

    /**
     * Linear search by stored code: "p" gives PROJECTION. An unmatched or null code gives UNKNOWN,
     * since "".equals(null) is false.
     */
    public static PointType fromCode(String code) {
        for (PointType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Same lookup on the longer value: "offset" gives OFFSET, and anything unmatched gives
     * UNKNOWN.
     */
    public static PointType fromName(String name) {
        for (PointType type : values()) {
            if (type.value.equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
