/*
 * Holds one named setting with a category, an amount, a note, an enabled flag and an update time,
 * and compares settings by value.
 */
package unnamed;

import java.util.Objects;

public class Setting implements Entity {

    public String label;

    public String name = "";

    public String category = "";

    public Long amount = 0L;

    public Boolean enabled = true;

    public long updatedAt;

    public String note;

    public Setting() {

    }

    public Setting(long updatedAt, String name, String category, String note, long amount, boolean enabled) {

        this.updatedAt = updatedAt;
        this.name = name;
        this.category = category;
        this.amount = amount;
        this.note = note;
        this.enabled = enabled;
    }

    @Override
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Setting)) {
            return false;
        }

        final Setting other = (Setting)obj;

        // Equality ignores label and updatedAt, so two settings that differ only in those fields
        // are equal. This object's name, category, amount and enabled must be non-null; note may
        // be null.
        return name.equals(other.name) &&
                category.equals(other.category) &&
                amount.equals(other.amount) &&
                Objects.equals(note, other.note) &&
                enabled.equals(other.enabled);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal settings get equal hashes.
        return Objects.hash(name, category, amount, note, enabled);
    }
}
