/*
 * Enumerates the variable functions, each with a persistent numeric id and string resources for
 * its full and short name. fromId maps a stored id back to its constant and falls back to NOOP.
 * displayName and shortName are mutable fields on the shared constants, left null here, and
 * toString returns displayName or an empty string.
 */
package unnamed;

import locus.addon.mcs.R;

public enum VariableFunction {
    /**
     * Declaration order differs from id order, and ids 0 to 11 are each used once, so code should
     * rely on id, not ordinal.
     */
    ALPHA(3, R.string.varfunc_name_alpha, R.string.varfunc_shortname_alpha),
    FORMULA(5, R.string.varfunc_name_formula, R.string.varfunc_shortname_formula),
    FORMULA2(9, R.string.varfunc_name_formula2, R.string.varfunc_shortname_formula2),
    IQSUM(2, R.string.varfunc_name_iqsum, R.string.varfunc_shortname_iqsum),
    LENGTH(4, R.string.varfunc_name_length, R.string.varfunc_shortname_length),
    NOOP(0, R.string.varfunc_name_noop, R.string.varfunc_shortname_noop),
    QSUM(1, R.string.varfunc_name_qsum, R.string.varfunc_shortname_qsum),
    SELECT(6, R.string.varfunc_name_select, R.string.varfunc_shortname_select),
    IMPORT(7, R.string.varfunc_name_import, R.string.varfunc_shortname_import),
    ROMAN(8, R.string.varfunc_name_roman, R.string.varfunc_shortname_roman),
    QPROD(10, R.string.varfunc_name_qprod, R.string.varfunc_shortname_qprod),
    ROOT(11, R.string.varfunc_name_root, R.string.varfunc_shortname_root);

    /**
     * Stable identifier that fromId matches, even though fromId switches on its int value.
     */
    public final long id;

    public final int nameRes, shortNameRes;

    /**
     * Not set in this enum; because constants are shared, one assignment is seen by every user.
     */
    public String displayName, shortName;

    private VariableFunction(long id, int nameResource, int shortNameRes) {
        this.id = id; nameRes = nameResource; this.shortNameRes = shortNameRes;
    }

    public static VariableFunction fromId(Long theId) {
        // The long is narrowed with intValue, and a null argument throws NullPointerException.
        // Example: 9 gives FORMULA2, while 0, 12 or a negative id gives NOOP. A new constant needs
        // a case here too.
        switch(theId.intValue()) {
            case 1: return VariableFunction.QSUM;
            case 2: return VariableFunction.IQSUM;
            case 3: return VariableFunction.ALPHA;
            case 4: return VariableFunction.LENGTH;
            case 5: return VariableFunction.FORMULA;
            case 6: return VariableFunction.SELECT;
            case 7: return VariableFunction.IMPORT;
            case 8: return VariableFunction.ROMAN;
            case 9: return VariableFunction.FORMULA2;
            case 10: return VariableFunction.QPROD;
            case 11: return VariableFunction.ROOT;
            default: return VariableFunction.NOOP;
        }
    }

    @Override
    public String toString() {
        // Returns an empty string until displayName has been assigned.
        if (displayName == null) return "";
        return displayName;
    }
}
