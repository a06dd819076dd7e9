/*
 * Serves as a Series over a new, empty VariableEntity that marks, within the variable list, the
 * start of the unused variables.
 */
package unnamed;

/**
 * Marks, in the list of variables, where the unused variables begin.
 */
public class SeparatorItem extends Series {
    public SeparatorItem() {
        super(new VariableEntity());
    }
}
