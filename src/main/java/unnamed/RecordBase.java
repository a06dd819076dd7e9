package unnamed;

import java.io.UnsupportedEncodingException;

public class RecordBase extends BinaryItem {

    public String sstring;
    public String sstring1;
    public String sstring2;
    public String sstring3;

    @Override
    public int getTypeId() {
        return 0;
    }

    @Override
    public void readField(int sid, DataReader dr) throws UnsupportedEncodingException {
        this.sstring = dr.readString();
        this.sstring1 = dr.readString();
        this.sstring2 = dr.readString();
        this.sstring3 = dr.readString();
    }

    @Override
    public void writeFields(ByteWriter bw) throws UnsupportedEncodingException {
        bw.writeString(this.sstring);
        bw.writeString(this.sstring1);
        bw.writeString(this.sstring2);
        bw.writeString(this.sstring3);
    }

    @Override
    public void initFields() {
        this.sstring = "";
        this.sstring1 = "";
        this.sstring2 = "";
        this.sstring3 = "";
    }
}
