/*
 * Reports the number of selected rows to a listener after every selection change. It also saves
 * and restores the adapter's selection through a Bundle. The adapter field must be assigned before
 * any of these methods runs.
 */
package unnamed;

import android.os.Bundle;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.ISelectionListener;

/**
 * Tells the listener how many rows are selected after each change, and keeps the selection while
 * a list is rebuilt.
 */
public class SelectionObserver<Item extends IItem> implements ISelectionListener<Item> {

    public interface CountListener {
        void onSelectionCount(int count);
    }

    public final CountListener listener;
    public FastAdapter<Item> adapter;

    public SelectionObserver(CountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelectionChanged(Item item, boolean selected) {
        // Counts the adapter's whole selection rather than reacting to the single item, so the
        // reported number is always the total.
        listener.onSelectionCount(adapter.getSelections().size());
    }

    /**
     * The prefix keeps the keys of different lists apart in the same Bundle; restore must use the
     * same prefix.
     */
    public void saveSelection(Bundle bundle, String prefix) {
        adapter.saveInstanceState(bundle, prefix);
    }

    public void restoreSelection(Bundle bundle, String prefix) {
        adapter.withSavedInstanceState(bundle, prefix);
    }
}
