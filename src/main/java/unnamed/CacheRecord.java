package unnamed;

import java.util.Objects;

/**
 * One row of the `points` table: a waypoint of a cache. gcCode identifies it, name is shown,
 * text is its description, parentPoint the gcCode of the point it is projected or offset from,
 * isHeader marks the cache's own point.
 */
public class CacheRecord implements Entity {

    public long id;

    public String cacheCode;

    public PointType type;

    public String gcCode;

    public String name;

    public Boolean isFinal;

    public Boolean isHeader;

    public long locusId;

    public String text;

    public Integer sorting;

    public String parentPoint;

    public CacheRecord() {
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
        if (!(o instanceof CacheRecord)) return false;
        CacheRecord cacheRecord = (CacheRecord) o;
        return this.locusId == cacheRecord.locusId &&
                this.cacheCode.equals(cacheRecord.cacheCode) &&
                this.type == cacheRecord.type &&
                this.gcCode.equals(cacheRecord.gcCode) &&
                this.isFinal.equals(cacheRecord.isFinal) &&
                this.isHeader.equals(cacheRecord.isHeader) &&
                Objects.equals(this.name, cacheRecord.name) &&
                Objects.equals(this.text, cacheRecord.text) &&
                this.sorting.equals(cacheRecord.sorting) &&
                Objects.equals(this.parentPoint, cacheRecord.parentPoint);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                cacheCode, type, gcCode, isFinal, isHeader, locusId, name, text, sorting, parentPoint);
    }

    public CacheRecord(long id, String cacheCode, PointType type, String gcCode, Boolean isFinal, Boolean isHeader, long locusId, String name, String text, int sorting, String parentPoint) {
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
