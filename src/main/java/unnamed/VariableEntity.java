/*
 * Plain data row for a variable. The no-argument constructor is for filling fields one by one, and
 * the other sets every field. Text fields start as empty strings, not null.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

/**
 * One row of the `variables` table: a variable of a cache. predef marks variables the user defined
 * by name; the others are created for the names the formulas use.
 */
public class VariableEntity implements Entity, Serializable {
    public long id;
    public String cacheCode = "";
    public String name = "";
    public String value = "";
    public String note = "";
    public boolean predef;

    public VariableEntity() {
    }

    public VariableEntity(long id, String cacheCode, String name, String value, String note, boolean predef) {
        this.id = id;
        this.cacheCode = cacheCode;
        this.name = name;
        this.value = value;
        this.note = note;
        this.predef = predef;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VariableEntity)) return false;
        VariableEntity that = (VariableEntity) o;
        // Equality ignores id, so a row read back from the table equals an unsaved copy with the
        // same content. hashCode uses only cacheCode and name, a subset of these fields, so equal
        // rows always hash alike.
        return predef == that.predef && Objects.equals(cacheCode, that.cacheCode) && Objects.equals(name, that.name)
                && Objects.equals(value, that.value) && Objects.equals(note, that.note);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cacheCode, name);
    }
}
