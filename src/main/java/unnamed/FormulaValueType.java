/*
 * Kinds of formula value, each holding a short code string that toString returns in place of the
 * constant name.
 */
package unnamed;

import androidx.annotation.NonNull;

public enum FormulaValueType {
    UNKNOWN(""),
    COORDINATE("coo"),
    BEARING("bea"),
    DISTANCE("dis"),
    FORMULA("for"),
    OFFSET("off");

    public String code;

    FormulaValueType(String code) {
        this.code = code;
    }

    @NonNull
    @Override
    public String toString() {
        return code;
    }
}
