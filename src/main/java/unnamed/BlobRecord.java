/*
 * Serializes a map from int keys to byte arrays, stored in a SparseIntArray. initFields creates
 * the map, and both readField and writeFields dereference blobs, so initFields has to run before
 * either of them. readField reads a count and then key, length and bytes for each entry. It clears
 * the map and inserts each entry with an inline sorted insert. writeFields emits the same layout
 * from the map's key and value arrays.
 */
package unnamed;

public class BlobRecord extends BinaryItem {
    public SparseIntArray<byte[]> blobs;

    @Override
    public int getTypeId() {
        return 0;
    }

    @Override
    public void readField(int ordinal, DataReader reader) {
        // The entry count that writeFields wrote first; the ordinal argument plays no part in the
        // read.
        int length = reader.readInt();

        // clear existing entries
        SparseIntArray<byte[]> current = this.blobs;
        int count = current.count;
        Object[] values = current.values;
        // Nulling the live slots and resetting count and needsGc leaves an empty map that keeps
        // its arrays for reuse.
        for (int i = 0; i < count; i++) {
            values[i] = null;
        }
        current.count = 0;
        current.needsGc = false;

        for (int i = 0; i < length; i++) {
            int key = reader.readInt();
            SparseIntArray<byte[]> target = this.blobs;
            byte[] value = reader.readBytes(reader.readInt());

            // insert or replace, keeping keys sorted
            int index = SparseIntArray.Helpers.binarySearch(target.keys, target.count, key);
            if (index >= 0) {
                target.values[index] = value;
            } else {
                int insertAt = ~index;
                if (insertAt < target.count) {
                    Object[] targetValues = target.values;
                    // A DELETED slot at the insertion point is reused in place, with no shifting.
                    // Putting the key there keeps the keys in sorted order.
                    if (targetValues[insertAt] == SparseIntArray.DELETED) {
                        target.keys[insertAt] = key;
                        targetValues[insertAt] = value;
                        continue;
                    }
                }
                // When the arrays are full and hold deleted slots, gc compacts them first. The
                // insertion point is then searched again because compaction moves the indices.
                if (target.needsGc && target.count >= target.keys.length) {
                    target.gc();
                    insertAt = ~SparseIntArray.Helpers.binarySearch(target.keys, target.count, key);
                }
                int size = target.count;
                // Grows only when full: capacityFor(count + 1) picks the new length, and both
                // arrays are copied whole.
                if (size >= target.keys.length) {
                    size++;
                    int capacity = SparseIntArray.Helpers.capacityFor(size);
                    int[] newKeys = new int[capacity];
                    Object[] newValues = new Object[capacity];
                    int[] oldKeys = target.keys;
                    System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
                    Object[] oldValues = target.values;
                    System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
                    target.keys = newKeys;
                    target.values = newValues;
                }
                // Shifts the entries from insertAt upward by one to open the slot. For example,
                // with count 5 and insertAt 2, three keys and three values move.
                int tail = target.count - insertAt;
                if (tail != 0) {
                    int[] keys = target.keys;
                    int next = insertAt + 1;
                    System.arraycopy(keys, insertAt, keys, next, tail);
                    Object[] targetValues = target.values;
                    System.arraycopy(targetValues, insertAt, targetValues, next, target.count - insertAt);
                }
                target.keys[insertAt] = key;
                target.values[insertAt] = value;
                target.count++;
            }
        }
    }

    @Override
    public void writeFields(ByteWriter writer) {
        // The count comes first, then key, byte length and bytes for each entry, matching what
        // readField consumes. A zero-length array writes only its length.
        writer.writeInt(blobs.size());
        int size = blobs.size();
        for (int i = 0; i < size; i++) {
            SparseIntArray<byte[]> current = this.blobs;
            // Compacts before the raw keys and values arrays are indexed directly by i.
            if (current.needsGc) {
                current.gc();
            }
            writer.writeInt(current.keys[i]);
            SparseIntArray<byte[]> source = this.blobs;
            if (source.needsGc) {
                source.gc();
            }
            byte[] bytes = (byte[]) source.values[i];
            writer.writeInt(bytes.length);
            if (bytes.length > 0) {
                writer.writeBytes(bytes);
            }
        }
    }

    @Override
    public void initFields() {
        // Creates the empty map that readField and writeFields both use.
        blobs = new SparseIntArray<>();
    }
}
