package unnamed;

public final class PairCodeUnitReader implements ATNDeserializer.CodeUnitReader {
    /**
     * {@inheritDoc}
     * <p>
     * Gets an integer from 2 chars at {@code offset} and {@code offset+1}
     */
    @Override
    public int readCodePoint(char[] data, int offset) {
        // The first char gives the low 16 bits and the second the high 16 bits: 0x0001 and 0x0002
        // give 0x00020001.
        return (data[offset] | ((int) data[offset + 1] << 16));
    }

    @Override
    public int size() {
        return 2;
    }
}
