/*
 * Stores int keys and object values in two parallel arrays with a live count. Slots holding the
 * DELETED sentinel are dropped when gc runs, and the garbage flag tells size and toString to
 * compact first. ArrayHelpers gives a capacity rounding rule and a binary search over the first
 * size keys.
 */
package unnamed;

public class SparseIntArray<E> implements Cloneable {
	public static final Object DELETED = new Object();
	public boolean garbage = false;

	public int[] keys;
	public Object[] values;
	public int size;

	public SparseIntArray() {
		int initialCapacity = ArrayHelpers.idealIntArraySize(10);
		keys = new int[initialCapacity];
		values = new Object[initialCapacity];
		size = 0;
	}
	
	/**
	 * Removes any deleted slots, freeing up memory.
	 */
	public final void gc() {
		int o = 0;
		int n = size;
		int[] keys = this.keys;
		Object[] values = this.values;

		// Compacts in place and keeps order: values A, DELETED, B with size 3 become A, B, null
		// and size 2. Vacated value slots are nulled; keys past size keep their old numbers.
		for (int i = 0; i < n; i++) {
			Object val = values[i];

			if (val != DELETED) {
				if (i != o) {
					keys[o] = keys[i];
					values[o] = val;
					values[i] = null;
				}

				o++;
			}
		}

		garbage = false;
		size = o;
	}

	/**
	 * Returns the number of key-value mappings that this SparseIntArray currently stores.
	 */
	public int size() {
		if (garbage) {
			gc();
		}

		return size;
	}

    @Override
	public Object clone() {
		Object clone = null;
		try {
			clone = super.clone();
            SparseIntArray clone1 = ((SparseIntArray) clone);
            // The arrays are copied so the clone's slots can change apart from this one, though
            // the value objects themselves are shared.
            clone1.keys = keys.clone();
			clone1.values = values.clone();
		} catch (CloneNotSupportedException ignored) {}
		return clone;
	}

    @Override
	public String toString() {
		if (size() <= 0) {
			return "{}";
		}

		StringBuilder buffer = new StringBuilder(size * 28);
		buffer.append('{');
		for (int i=0; i<size; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			if (garbage) {
                gc();
            }
            buffer.append(keys[i]);
			buffer.append('=');
			if (garbage) {
                gc();
            }
			Object value = values[i];
			// A self-reference prints as a marker instead of recursing without end.
			if (value != this) {
				buffer.append(value);
			} else {
				buffer.append("(this Map)");
			}
		}
		buffer.append('}');
		return buffer.toString();
	}

    public static class ArrayHelpers {
        public static final int[] EMPTY_INTS = new int[0];
		public static final Object[] EMPTY_OBJECTS = new Object[0];

		public static int idealIntArraySize(int need) {
			// The count is scaled by 4, raised to the smallest 2^i - 12 that holds it, then scaled
			// back: 10 becomes 40, then 52, then 13.
			need *= 4;
			for (int i = 4; i < 32; i++) {
				if (need <= (1 << i) - 12) {
					need = (1 << i) - 12;
					break;
				}
			}

			return need / 4;
		}

		public static int binarySearch(int[] l, int size, int value) {
            // The first size entries of l must be sorted ascending.
            int lo = 0;
            int hi = size - 1;
			while (lo <= hi) {
				// The unsigned shift keeps the midpoint right even when lo + hi overflows.
				int mid = (lo + hi) >>> 1;
                int midVal = l[mid];

                if (midVal < value) {
					lo = mid + 1;
				} else if (midVal > value) {
					hi = mid - 1;
				} else {
					return mid;
				}
			}
			// A missing value returns the one's complement of its insertion point, which is
			// negative: searching 6 in 2, 5, 9 returns ~2, that is -3.
			return ~lo;
		}
    }
}
