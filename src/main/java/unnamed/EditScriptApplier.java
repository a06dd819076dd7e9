/*
 * Contract for turning a remove count and an insert count at one location into item-range
 * notifications on an ItemAdapter2. DEFAULT is the stock implementation, and it returns false in
 * every branch.
 */
package unnamed;

public interface EditScriptApplier {
    
    EditScriptApplier DEFAULT = new EditScriptApplier() {
        @Override
        public boolean apply(ItemAdapter2 adapter, int removeCount, int insertCount, int location) {
            // Example: remove 5 and insert 2 at location 10 gives changed(10, 2), then
            // inserted(12, 3) for the surplus.
            if (removeCount > insertCount) {
                if (insertCount > 0) {
                    adapter.notifyAdapterItemRangeChanged(location, insertCount);
                }
                adapter.notifyAdapterItemRangeInserted(location + insertCount, removeCount - insertCount);
            } else {
                // With equal counts, only the changed call runs. Example: remove 2 and insert 5 at
                // 10 gives changed(10, 2), then removed(12, 3).
                if (removeCount > 0) {
                    adapter.notifyAdapterItemRangeChanged(location, removeCount);
                    if (removeCount < insertCount) {
                        adapter.notifyAdapterItemRangeRemoved(location + removeCount, insertCount - removeCount);
                    }
                } else if (removeCount == 0) {
                    adapter.notifyAdapterItemRangeRemoved(location, insertCount);
                } else {
                    // Reached only when removeCount is negative; the whole data set is reported as
                    // changed.
                    adapter.notifyAdapterDataSetChanged();
                }
            }
            return false;
        }
    };
    
    /**
     * Receives the counts and start position of one edit, given to the adapter parameter named
     * recyclerview.
     */
    boolean apply(
            ItemAdapter2 recyclerview,
            int removeCount,
            int insertCount,
            int location);
}
