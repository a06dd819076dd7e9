/*
 * Plain data row for one function step of a variable; when it is filled through the no-argument
 * constructor, the type stays NOOP.
 */
package unnamed;

import java.util.Objects;

/**
 * One row of the `variable_functions` table: a function step of a variable. params holds the
 * step's parameters as a JSON object.
 */
public class VariableRecord implements Entity {
    public long id;
    public String cacheCode;
    public String varName;
    public VariableFunction functionType = VariableFunction.NOOP;
    public String params;
    public int sorting;

    public VariableRecord() {
    }

    public VariableRecord(long id, String cacheCode, String varName, VariableFunction functionType, String params, int sorting) {
        this.id = id;
        this.cacheCode = cacheCode;
        this.varName = varName;
        this.functionType = functionType;
        this.params = params;
        this.sorting = sorting;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VariableRecord)) return false;
        VariableRecord that = (VariableRecord) o;
        // id is left out, so equality compares content only. sorting is included, so the same step
        // at another position is a different record.
        return sorting == that.sorting && functionType == that.functionType && Objects.equals(cacheCode, that.cacheCode)
                && Objects.equals(varName, that.varName) && Objects.equals(params, that.params);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares (params is left out), so equal
        // records always share a hash.
        return Objects.hash(cacheCode, varName, functionType, sorting);
    }
}
