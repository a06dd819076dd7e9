package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public abstract class BinaryItem {
	
	public static class Payload {
		public int version;
		public byte[] data;
	}

	/**
	 * Reads an int version, an int length, then that many bytes. Lengths below 0 or above 20 MB are
	 * rejected before any bytes are read.
	 */
	public static Payload readPayload(DataReader reader) throws IOException {
		Payload item = new Payload();
		item.version = reader.readInt();
		int size = reader.readInt();
		if (size < 0 || size > 20*1024*1024) {
			throw new IOException("item size too big, size:" + size + ", max: 20MB");
		}
		item.data = reader.readBytes(size);
		return item;
	}
	
	public void readFrom(DataReader reader) throws IOException {
		Payload item = readPayload(reader);
		DataReader itemReader = new DataReader(item.data);
		readField(item.version, itemReader);
	}
	
	/**
	 * The class needs an accessible no-argument constructor for newInstance. Only one record is
	 * read, and readField sees only its bytes.
	 */
	public static <E extends BinaryItem> E parseAs(Class<E> itemClass, DataReader reader) throws IOException, IllegalAccessException, InstantiationException {
		Payload payload = readPayload(reader);
		E result = itemClass.newInstance();
		DataReader itemReader = new DataReader(payload.data);
		result.readField(payload.version, itemReader);
		return result;
	}

	public abstract void initFields();
	public abstract void readField(int version, DataReader reader) throws IOException;
	public abstract void writeFields(ByteWriter writer) throws UnsupportedEncodingException;
	
	public abstract int getVersion();
	
	/**
	 * initFields runs inside this constructor, before subclass field initializers; those run
	 * afterwards and overwrite any value it set on the same fields.
	 */
	public BinaryItem() {
		initFields();
	}
	
	public BinaryItem(byte[] data) throws IOException {
		DataReader reader = new DataReader(data);
		initFields();
		readFrom(reader);
	}
	
	public BinaryItem(DataReader reader) throws IOException {
		initFields();
		readFrom(reader);
	}
	
	/**
	 * Writes the version, a length placeholder, then the fields. The length is filled in once it
	 * is known.
	 */
	public void writeTo(ByteWriter writer) throws UnsupportedEncodingException {
		writer.writeInt(getVersion());
		writer.writeInt(0); // placeholder for payload length
		int startPosition=writer.size();
		writeFields(writer);
		int length = writer.size()-startPosition;
		if (length > 0) {
			// go back to the placeholder, write the real length, then return
			writer.mark = writer.position;
			// Steps back over the 4-byte length placeholder. If the fields wrote nothing, the
			// placeholder 0 stays as the length.
			startPosition -= 4;
			if (startPosition < 0 || startPosition > writer.limit) {
				throw new IllegalArgumentException("Invalid move index:" + startPosition + ", count:" + writer.limit);
			}
			writer.position = startPosition;
			writer.writeInt(length);
			// Restores the end position so the next write appends after this record.
			writer.position = writer.mark;
		}
	}
}
