package unnamed;

/**
 * Keys stay sorted in the first size slots, with values in a parallel array. A remove only marks
 * its slot DELETED, and gc compacts before any index-based access.
 */
public class SparseArrayCompat<E> implements Cloneable {
	/**
	 * A unique sentinel compared by identity, so null can still be stored as a real value.
	 */
	public static final Object DELETED = new Object();
	public boolean garbage = false;
	public int[] keys;
	public int size;
	public Object[] values;

	public SparseArrayCompat() {
		this(10);
	}

	public SparseArrayCompat(int initialCapacity) {
		if (initialCapacity == 0) {
			this.keys = ArrayUtils.EMPTY_INTS;
			this.values = ArrayUtils.EMPTY_OBJECTS;
		} else {
			initialCapacity = ArrayUtils.idealIntArraySize(initialCapacity);
			this.keys = new int[initialCapacity];
			this.values = new Object[initialCapacity];
		}
	}

	public E get(int key) {
		return getOrDefault(key, null);
	}

	public E getOrDefault(int key, E valueIfKeyNotFound) {
		// Searches only the first size keys; a negative result means the key is absent.
		int i = ArrayUtils.binarySearch(this.keys, this.size, key);
		return (i < 0 || this.values[i] == DELETED) ? valueIfKeyNotFound : (E) this.values[i];
	}

	/**
	 * Removes the mapping from the specified key, if there was any.
	 */
	public void remove(int key) {
		int i = ArrayUtils.binarySearch(this.keys, this.size, key);
		if (i >= 0 && this.values[i] != DELETED) {
			// Lazy delete keeps indices stable and defers the array shift to gc.
			this.values[i] = DELETED;
			this.garbage = true;
		}
	}

	/**
	 * Given an index in the range <code>0...size()-1</code>, returns
	 * the value from the <code>index</code>th key-value mapping that this
	 * SparseArrayCompat stores.
	 *
	 * <p>The values are generally in ascending order by their keys.</p>
	 */
	public E valueAt(int index) {
		// Compacts first so index refers to live entries only.
		if (garbage) {
			gc();
		}
		return (E) this.values[index];
	}

	/**
	 * Returns a string representation of this SparseArrayCompat. For example, a SparseArrayCompat containing the
	 * mappings {10=&gt;&quot;dahlia&quot;, 20=&gt;&quot;hyacinth&quot;, 30=&gt;&quot;carnation&quot;} would
	 * produce &quot;{10=dahlia, 20=hyacinth, 30=carnation}&quot;.
	 */
	@Override
	public String toString() {
		if (size() <= 0) {
			return "{}";
		}
		// Sizes the buffer at 28 chars per entry.
		StringBuilder buf = new StringBuilder(size * 28);
		buf.append('{');
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				buf.append(", ");
			}
			int key = keyAt(i);
			buf.append(key);
			buf.append('=');
			Object value = valueAt(i);
			// A map that contains itself prints "(this Map)" instead of recursing forever.
			if (value != this) {
				buf.append(value);
			} else {
				buf.append("(this Map)");
			}
		}
		buf.append('}');
		return buf.toString();
	}

	/**
	 * Compacts live entries to the front in key order and nulls vacated value slots. For example,
	 * keys [1,2,3] with 2 deleted become [1,3] and size 2.
	 */
	public final void gc() {

		int n = size;
		int o = 0;
		int[] keys = this.keys;
		Object[] values = this.values;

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

	@Override
	public SparseArrayCompat<E> clone() {
		SparseArrayCompat<E> clone = null;
		try {
			clone = (SparseArrayCompat<E>) super.clone();
			// The arrays are copied so later changes to either map leave the other alone; the
			// stored values are shared.
			clone.keys = (int[]) this.keys.clone();
			clone.values = (Object[]) this.values.clone();
		} catch (CloneNotSupportedException cnse) {
			throw new AssertionError(cnse);
		}
		return clone;
	}

	public int size() {
		if (garbage) {
			gc();
		}
		return size;
	}

	public void put(int key, E value) {
		int i = ArrayUtils.binarySearch(keys, size, key);

		if (i >= 0) {
			values[i] = value;
		} else {
			// ~i turns the negative search result into the insertion point.
			i = ~i;

			// A deleted slot at the insertion point is reused in place, which keeps key order
			// without shifting.
			if (i < size && values[i] == DELETED) {
				keys[i] = key;
				values[i] = value;
				return;
			}

			// gc runs only when the arrays are full, which may free enough room to avoid growing.
			if (garbage && size >= keys.length) {
				gc();

				// Search again because indices may have changed.
				i = ~ArrayUtils.binarySearch(keys, size, key);
			}

			if (size >= keys.length) {
				int n = ArrayUtils.idealIntArraySize(size + 1);

				int[] nkeys = new int[n];
				Object[] nvalues = new Object[n];

				System.arraycopy(keys, 0, nkeys, 0, keys.length);
				System.arraycopy(values, 0, nvalues, 0, values.length);

				keys = nkeys;
				values = nvalues;
			}

			// Shifts the tail one slot right to open position i.
			if (size - i != 0) {
				System.arraycopy(keys, i, keys, i + 1, size - i);
				System.arraycopy(values, i, values, i + 1, size - i);
			}

			keys[i] = key;
			values[i] = value;
			size++;
		}
	}

	public int keyAt(int index) {
		if (garbage) {
			gc();
		}

		return keys[index];
	}

	/**
	 * Puts a key/value pair into the array, optimizing for the case where
	 * the key is greater than all existing keys in the array.
	 */
	public void append(int key, E value) {
		// Falls back to put unless the key is greater than the last key, so keys stay sorted.
		if (size != 0 && key <= keys[size - 1]) {
			put(key, value);
			return;
		}

		if (garbage && size >= keys.length) {
			gc();
		}

		int pos = size;
		if (pos >= keys.length) {
			int n = ArrayUtils.idealIntArraySize(pos + 1);

			int[] nkeys = new int[n];
			Object[] nvalues = new Object[n];

			System.arraycopy(keys, 0, nkeys, 0, keys.length);
			System.arraycopy(values, 0, nvalues, 0, values.length);

			keys = nkeys;
			values = nvalues;
		}

		keys[pos] = key;
		values[pos] = value;
		size = pos + 1;
	}
}
