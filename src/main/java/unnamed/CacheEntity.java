/*
 * A mutable row of cache data: identity, code, title, map-app link and description, with a setter
 * the DAOs call to store the generated id.
 */
package unnamed;

/**
 * One row of the `caches` table, plus the in-memory time of the last change (0 = unchanged).
 */
public class CacheEntity implements Entity {
    public long id;
    public String gccode;
    public String title;
    /**
     * Boxed, so it can hold null, although the constructor always sets it from a primitive long.
     */
    public Long locusId;
    public String locusPackage;
    public String description;
    public Boolean checkEmbed;
    /**
     * Not set by the constructor, so a new entity starts at 0.
     */
    public long timestamp;

    public CacheEntity(long id, String gccode, String title, String description, long locusId, boolean checkEmbed) {
        this.id = id;
        this.gccode = gccode;
        this.title = title;
        this.description = description;
        this.locusId = locusId;
        this.checkEmbed = checkEmbed;
    }

    @Override
    public void setId(long id) {
        // Called by EntityDao.upsert with the id the insert returned.
        this.id = id;
    }
}
