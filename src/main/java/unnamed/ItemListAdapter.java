/*
 * Adds nothing to WaypointRow, only passing the row action listener through.
 */
package unnamed;

public class ItemListAdapter extends WaypointRow {
    public ItemListAdapter(RowActionListener<CombinedVarItem> rowActionListener) {
        super(rowActionListener);
    }
}
