/*
 * Holds items in a SparseArray keyed by int, and nothing else.
 */
package unnamed;

import android.util.SparseArray;

public class SparseItemHolder<Item extends FastAdapterItem> {
	public final SparseArray<Item> sparseItems = new SparseArray<>();
}
