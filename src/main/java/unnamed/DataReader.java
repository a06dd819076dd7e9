/*
 * Reads values in sequence from a byte array, moving position forward past each one. Ints are four
 * big-endian bytes, and longs, doubles, flags, strings and lists are built from readInt and
 * readBytes, so every read must follow the order in which the data was written.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads what ByteWriter writes: big-endian numbers, length-prefixed UTF-8 strings and lists of
 * items.
 */
public class DataReader {
    public final byte[] data;
    /**
     * Index of the next unread byte; starts at 0 and only grows.
     */
    public int position;

    public DataReader(byte[] data) {
        this.data = data;
    }

    public byte[] readBytes(int count) {
        // A negative count or a read past the end fails before any copy and leaves position where
        // it was.
        if (count < 0 || position + count > data.length) {
            throw new IndexOutOfBoundsException("read past the end: " + (position + count) + " > " + data.length);
        }
        byte[] bytes = new byte[count];
        System.arraycopy(data, position, bytes, 0, count);
        position += count;
        return bytes;
    }

    public int readInt() {
        byte[] b = readBytes(4);
        // Big-endian, with each byte masked to stop sign extension: bytes 00 00 01 02 give 258.
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }

    public long readLong() {
        // The high half is read first; masking the low half keeps a negative int from filling the
        // upper 32 bits with ones.
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public double readDouble() {
        // The eight bytes are taken as the raw IEEE 754 bit pattern of the double.
        return Double.longBitsToDouble(readLong());
    }

    /** A flag, written by ByteWriter as an int. */
    public boolean readBoolean() {
        return readInt() != 0;
    }

    public String readString() throws UnsupportedEncodingException {
        // The int length comes first and counts bytes, not characters, so multibyte UTF-8 text is
        // decoded whole.
        return new String(readBytes(readInt()), "UTF-8");
    }

    public <E extends BinaryItem> List<E> readList(Class<E> itemClass) throws IOException {
        // The item count comes first; each item is then parsed in turn from this same reader.
        int size = readInt();
        List<E> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            try {
                list.add(BinaryItem.parseAs(itemClass, this));
            } catch (IllegalAccessException | InstantiationException e) {
                // Reflection failures while creating an item are reported as IOException, the same
                // as other read errors.
                throw new IOException(e);
            }
        }
        return list;
    }
}
