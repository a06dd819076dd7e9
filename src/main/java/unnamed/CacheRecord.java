package unnamed;

import java.util.Objects;

public class CacheRecord implements Entity {

    public long id;

    public String code;

    public PointType coordinateType;

    public String name;

    public Boolean hidden;

    public Boolean archived;

    public long timestamp;

    public String owner;

    public String hint;

    public Integer version;

    public String notes;

    public CacheRecord() {
        this.code = "";
        this.coordinateType = PointType.COORDINATES;
        this.name = "";
        this.hidden = false;
        this.archived = false;
        this.version = 1;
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
        return this.timestamp == cacheRecord.timestamp &&
                this.code.equals(cacheRecord.code) &&
                this.coordinateType == cacheRecord.coordinateType &&
                this.name.equals(cacheRecord.name) &&
                this.hidden.equals(cacheRecord.hidden) &&
                this.archived.equals(cacheRecord.archived) &&
                Objects.equals(this.owner, cacheRecord.owner) &&
                Objects.equals(this.hint, cacheRecord.hint) &&
                this.version.equals(cacheRecord.version) &&
                Objects.equals(this.notes, cacheRecord.notes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                code, coordinateType, name, hidden, archived, timestamp, owner, hint, version, notes);
    }

    public CacheRecord(long id, String code, PointType coordinateType, String name, Boolean hidden, Boolean archived, long timestamp, String owner, String hint, int version, String notes) {
        this.id = id;
        this.code = code;
        this.coordinateType = coordinateType;
        this.name = name;
        this.hidden = hidden;
        this.archived = archived;
        this.timestamp = timestamp;
        this.owner = owner;
        this.hint = hint;
        this.version = version;
        this.notes = notes;
    }
}
