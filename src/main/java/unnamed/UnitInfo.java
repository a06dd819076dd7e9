package unnamed;

import java.io.UnsupportedEncodingException;

public class UnitInfo extends BinaryItem {

    public String code;
    public String symbol;
    public String unit;
    public String description;
    public String note;
    public double minValue;
    public double maxValue;
    public boolean enabled;

    @Override
    public void readField(int version, DataReader reader) throws UnsupportedEncodingException {

        this.code = reader.readString();
        this.symbol = reader.readString();
        this.unit = reader.readString();
        this.description = reader.readString();
        this.note = reader.readString();
        this.minValue = reader.readDouble();
        this.maxValue = reader.readDouble();

        if (version >= 1) {
            this.enabled = reader.readBoolean();
        }
    }

    @Override
    public void writeFields(ByteWriter writer) throws UnsupportedEncodingException {

        writer.writeString(code);
        writer.writeString(symbol);
        writer.writeString(unit);
        writer.writeString(description);
        writer.writeString(note);
        writer.writeDouble(minValue);
        writer.writeDouble(maxValue);
        writer.writeInt(enabled ? 1 : 0);
    }

    @Override
    public void initFields() {

        this.code = "";
        this.symbol = "";
        this.unit = "";
        this.description = "";
        this.note = "";
        this.minValue = 0;
        this.maxValue = 0;
        this.enabled = false;
    }

    @Override
    public int getTypeId() {
        return 1;
    }
}
