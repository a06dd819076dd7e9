/*
 * A binary record holding a unit's text fields, its coordinates and an enabled flag, at format
 * version 1. writeFields emits the fields in a fixed order, and readField reads them back in that
 * same order. readField reads the flag only for data of version 1 or above. initFields sets empty
 * defaults.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class UnitInfo extends BinaryItem {

    public String code;
    public String name;
    public String description;
    public String type;
    public String note;
    public double longitude;
    public double latitude;
    public boolean enabled;

    @Override
    public void readField(int version, DataReader reader) throws UnsupportedEncodingException {

        this.code = reader.readString();
        this.name = reader.readString();
        this.description = reader.readString();
        this.type = reader.readString();
        this.note = reader.readString();
        this.longitude = reader.readDouble();
        this.latitude = reader.readDouble();

        // Data of version 0 has no flag, so enabled keeps whatever value it held before the read.
        if (version >= 1) {
            this.enabled = reader.readBoolean();
        }
    }

    @Override
    public void writeFields(ByteWriter writer) throws UnsupportedEncodingException {

        writer.writeString(code);
        writer.writeString(name);
        writer.writeString(description);
        writer.writeString(type);
        writer.writeString(note);
        writer.writeDouble(longitude);
        writer.writeDouble(latitude);
        writer.writeInt(enabled ? 1 : 0);
    }

    @Override
    public void initFields() {

        this.code = "";
        this.name = "";
        this.description = "";
        this.type = "";
        this.note = "";
        this.longitude = 0;
        this.latitude = 0;
        this.enabled = false;
    }

    @Override
    public int getVersion() {
        // Must stay in step with the version check in readField.
        return 1;
    }
}
