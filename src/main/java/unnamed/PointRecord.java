/*
 * Holds one row of the `points` table as a mutable entity. Equality and hashing cover every column
 * except the database id, so a saved row and an unsaved copy with the same contents compare equal.
 */
package unnamed;

import java.util.Objects;

/**
 * One row of the `points` table: a waypoint of a cache. gcCode identifies it, name is shown,
 * text is its description, parentPoint the gcCode of the point it is projected or offset from,
 * isHeader marks the cache's own point.
 */
public class PointRecord implements Entity {

    /**
     * Database row id, set through setId; equals and hashCode ignore it.
     */
    public long id;

    public String cacheCode;

    /**
     * Stored through PointType.code; it decides how the position is computed.
     */
    public PointType type;

    public String gcCode;

    public String name;

    public Boolean isFinal;

    public Boolean isHeader;

    /**
     * Id of the point in the map app; unlike id, it takes part in equality.
     */
    public long locusId;

    public String text;

    /**
     * Boxed, so equals compares values rather than Integer identity.
     */
    public Integer sorting;

    public String parentPoint;

    /**
     * Defaults make a plain coordinates point with empty codes, sorting 1, and both flags false,
     * so the fields that equals dereferences directly are non-null.
     */
    public PointRecord() {
        this.cacheCode = "";
        this.type = PointType.COORDINATES;
        this.gcCode = "";
        this.isFinal = false;
        this.isHeader = false;
        this.sorting = 1;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PointRecord)) return false;
        PointRecord pointRecord = (PointRecord) o;
        // cacheCode, gcCode, isFinal, isHeader and sorting are dereferenced directly, while name,
        // text and parentPoint may be null.
        return this.locusId == pointRecord.locusId &&
                this.cacheCode.equals(pointRecord.cacheCode) &&
                this.type == pointRecord.type &&
                this.gcCode.equals(pointRecord.gcCode) &&
                this.isFinal.equals(pointRecord.isFinal) &&
                this.isHeader.equals(pointRecord.isHeader) &&
                Objects.equals(this.name, pointRecord.name) &&
                Objects.equals(this.text, pointRecord.text) &&
                this.sorting.equals(pointRecord.sorting) &&
                Objects.equals(this.parentPoint, pointRecord.parentPoint);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, leaving out id, so equal records hash
        // alike.
        return Objects.hash(
                cacheCode, type, gcCode, isFinal, isHeader, locusId, name, text, sorting, parentPoint);
    }

    /**
     * The int sorting is boxed on assignment, and no argument is checked for null.
     */
    public PointRecord(long id, String cacheCode, PointType type, String gcCode, Boolean isFinal, Boolean isHeader, long locusId, String name, String text, int sorting, String parentPoint) {
        this.id = id;
        this.cacheCode = cacheCode;
        this.type = type;
        this.gcCode = gcCode;
        this.isFinal = isFinal;
        this.isHeader = isHeader;
        this.locusId = locusId;
        this.name = name;
        this.text = text;
        this.sorting = sorting;
        this.parentPoint = parentPoint;
    }
}
