/*
 * Wraps each Series in a VarLiteItem through the constructor reference; setModels replaces the
 * whole list with the given variables.
 */
package unnamed;

import com.mikepenz.fastadapter.adapters.ModelAdapter;

/**
 * Rows of the variables to choose from when assigning copied text.
 */
public class VarItemAdapter extends ModelAdapter<Series, VarLiteItem> {
    public VarItemAdapter() {
        super(VarLiteItem::new);
    }

    public void setModels(java.util.List<Series> variables) {
        set(variables);
    }
}
