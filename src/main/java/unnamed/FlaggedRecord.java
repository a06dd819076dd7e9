package unnamed;

import java.io.IOException;

/**
 * A binary record with a name, an owner record, two links and a flag byte.
 */
public abstract class FlaggedRecord extends BinaryItem {

	/**
	 * Constants for access mode.
	 */
	public enum AccessMode {
		READ_ONLY, READ_WRITE
	}

	// flag bit indices
	private static final int HAS_BEEN_FOUND_BIT = 0;

	private static final int INITIAL_UNION_VALUE_BIT = 1;

	private static final int USES_PSEUDO_COORDINATES_BIT = 2;

	// attributes
	public byte flags;
	public long position;
	public String name;
	public BlobRecord owner;
	public AccessMode accessMode;
	public RecordLink sourceLink;
	public RecordLink targetLink;

	@Deprecated public long dbgLegacyIdForBug;

	/**
	 * Constructor.
	 * @param bytes contents of record's data
	 * @throws IOException if load fails
	 */
	public FlaggedRecord(byte[] bytes) throws IOException {
		// After loading, bits 0 and 1 are set and bit 2 is cleared. Bits 3–7 keep whatever value
		// they had before.
		super(bytes);
		final boolean FALSE = false;
		final boolean TRUE = true;
		setFlag(HAS_BEEN_FOUND_BIT, TRUE);
		setFlag(INITIAL_UNION_VALUE_BIT, TRUE);
		setFlag(USES_PSEUDO_COORDINATES_BIT, FALSE);
	}

	/**
	 * bitIndex should be 0–7 for a byte. The int mask is narrowed by the compound assignment, so
	 * setting bit 7 makes flags negative. For example, setting bits 0 and 1 on 0 gives 3.
	 */
	public final void setFlag(int bitIndex, boolean flagValue) {
		if (flagValue == true) {
			this.flags |= (1 << bitIndex);	// 'or' the flags-bit on
		} else {
			this.flags &= ~(1 << bitIndex);	// 'and' the inverted flags-bit off
		}
	}

}
