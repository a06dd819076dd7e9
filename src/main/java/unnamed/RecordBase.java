/*
 * Binary record of four strings, written and read in one fixed order at version 0. Every field
 * starts as an empty string.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class RecordBase extends BinaryItem {

    public String sstring;
    public String sstring1;
    public String sstring2;
    public String sstring3;

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readField(int version, DataReader reader) throws UnsupportedEncodingException {
        // The read order must match the write order below. Swapping two lines would put each
        // string into the wrong field.
        this.sstring = reader.readString();
        this.sstring1 = reader.readString();
        this.sstring2 = reader.readString();
        this.sstring3 = reader.readString();
    }

    @Override
    public void writeFields(ByteWriter writer) throws UnsupportedEncodingException {
        writer.writeString(this.sstring);
        writer.writeString(this.sstring1);
        writer.writeString(this.sstring2);
        writer.writeString(this.sstring3);
    }

    @Override
    public void initFields() {
        // Empty strings rather than null, so a freshly initialised record holds no null fields.
        this.sstring = "";
        this.sstring1 = "";
        this.sstring2 = "";
        this.sstring3 = "";
    }
}
