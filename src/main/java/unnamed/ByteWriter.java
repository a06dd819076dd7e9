/*
 * Growable byte buffer that encodes primitives big-endian, strings as a 4-byte length followed by
 * UTF-8 bytes, and lists as a count followed by each item's own encoding. Every multi-byte write
 * goes through writeBytes, which grows the array with ensureCapacity, copies at position and then
 * calls advance. position is where the next byte goes and limit is one past the furthest byte
 * written. size and toByteArray read up to limit, and reset rewinds position, limit and mark
 * together.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ByteWriter {

    /**
     * Staging area for the 4 bytes of an int or the 8 bytes of a long before they are copied into
     * buffer; every call reuses it.
     */
    public byte[] scratch = new byte[8];

    /**
     * Starts at 256 bytes and is replaced by a larger copy whenever ensureCapacity grows it.
     */
    public byte[] buffer = new byte[256];

    public int position;

    /**
     * One past the furthest byte written so far, so it never drops below position after a write.
     */
    public int limit;

    public int mark;

    public ByteWriter() {
        reset();
    }

    /**
     * Only the cursors are zeroed; the array keeps its size and old bytes, which now lie beyond
     * limit and are ignored.
     */
    public synchronized void reset() {
        position = limit = mark = 0;
    }

    /**
     * Moves position by n and drags limit along when the cursor reaches or passes it. Example:
     * position 3, limit 10, n 4 gives 7 and 10; position 8, limit 10, n 2 gives 10 and 10.
     */
    public final void advance(int n) {
        if (position + n < limit) {
            position += n;
        } else {
            position = limit = position + n;
        }
    }

    public synchronized void writeByte(int b) {
        ensureCapacity(position + 1);
        buffer[position] = (byte) b;
        advance(1);
    }

    /**
     * Most significant byte first, so 0x01020304 is written as 01 02 03 04.
     */
    public final void writeInt(int i) {
        scratch[0] = (byte) ((i >>> 24) & 0xFF);
        scratch[1] = (byte) ((i >>> 16) & 0xFF);
        scratch[2] = (byte) ((i >>> 8) & 0xFF);
        scratch[3] = (byte) ((i >>> 0) & 0xFF);
        writeBytes(scratch, 0, 4);
    }

    /**
     * Grows to double the length, or to exactly idx if doubling is too small. Example: length 256
     * with idx 300 gives 512, and with idx 1000 gives 1000.
     */
    public final void ensureCapacity(int idx) {
        if (idx - buffer.length > 0) {
            int newBufferSize = buffer.length << 1;
            if (newBufferSize - idx < 0)
                newBufferSize = idx;
            // The doubled length overflowed. A negative idx means the request itself overflowed
            // and fails; otherwise the size is capped at Integer.MAX_VALUE.
            if (newBufferSize < 0) {
                if (idx < 0) // overflow
                    throw new OutOfMemoryError();
                newBufferSize = Integer.MAX_VALUE;
            }
            buffer = java.util.Arrays.copyOf(buffer, newBufferSize);
        }
    }

    public synchronized int size() {
        return limit;
    }

    /**
     * The copy is cut at limit, so the caller gets only the written bytes and later writes do not
     * change it.
     */
    public synchronized byte[] toByteArray() {
        return java.util.Arrays.copyOf(buffer, limit);
    }

    public synchronized void writeBytes(byte[] b) {
        writeBytes(b, 0, b.length);
    }

    public synchronized void writeBytes(byte[] b, int off, int count) {
        // Range is checked before buffer is touched, so a bad offset or count leaves the writer
        // unchanged.
        if (off < 0 || off > b.length || count < 0 ||
                off + count - b.length > 0) {
            throw new IndexOutOfBoundsException();
        }

        // Growing before the copy keeps arraycopy inside buffer.
        ensureCapacity(position + count);
        System.arraycopy(b, off, buffer, position, count);
        advance(count);
    }

    public final void writeLong(long l) {
        scratch[0] = (byte) ((l >>> 56) & 0xFF);
        scratch[1] = (byte) ((l >>> 48) & 0xFF);
        scratch[2] = (byte) ((l >>> 40) & 0xFF);
        scratch[3] = (byte) ((l >>> 32) & 0xFF);
        scratch[4] = (byte) ((l >>> 24) & 0xFF);
        scratch[5] = (byte) ((l >>> 16) & 0xFF);
        scratch[6] = (byte) ((l >>> 8) & 0xFF);
        scratch[7] = (byte) ((l >>> 0) & 0xFF);
        writeBytes(scratch, 0, 8);
    }


    /**
     * Stores the IEEE 754 bit pattern as 4 bytes through writeInt.
     */
    public final void writeFloat(float f) {
        writeInt(Float.floatToIntBits(f));
    }

    public final void writeDouble(double d) {
        writeLong(Double.doubleToLongBits(d));
    }

    /**
     * Null and empty strings both produce only a 0 length, so a reader cannot tell them apart. "é"
     * is written as length 2 followed by its two UTF-8 bytes.
     */
    public final void writeString(String str) throws UnsupportedEncodingException {
        if (str == null || str.length() == 0) {
            writeInt(0);
        } else {
            byte[] bytes = str.getBytes("UTF-8");
            writeInt(bytes.length);
            writeBytes(bytes, 0, bytes.length);
        }
    }

    /**
     * Writes a list, prefixed with size.
     */
    public void writeList(List<? extends BinaryItem> list) throws UnsupportedEncodingException {
        // A null list is written with count 0, the same as an empty one.
        writeInt(list == null ? 0 : list.size());
        if (list == null || list.size() == 0) return;
        // The loop-local limit shadows the field. Items write themselves into this writer in list
        // order.
        for (int i = 0, limit = list.size(); i < limit; i++) {
            list.get(i).writeTo(this);
        }
    }

}
