package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Map file entry with a path, a label and a sort order.
 */
public class MapFileEntry extends BinaryItem {

    public String path;
    public String label;
    public int sortOrder;

    /**
     * Fields keep Java defaults, with path null, until initFields or readField runs.
     */
    public MapFileEntry() {

    }

    /**
     * @param path      file path
     * @param label     display label
     * @param sortOrder order index in list
     */
    public MapFileEntry(final String path, final String label, final int sortOrder) {
        // The constructor never stores null strings or a negative order. For example, -3 becomes
        // 0.
        this.path = path == null ? "" : path;
        this.label = label == null ? "" : label;
        this.sortOrder = sortOrder < 0 ? 0 : sortOrder;
    }

    /**
     * Matching is by substring and case-sensitive. "a.profile" counts as .pro, and ".PRO" does
     * not.
     */
    public boolean isPlainFile() {
        // neither a .pro nor a .gis file
        return !isProFile() && !isGisFile();
    }

    public boolean isGisFile() {
        // file name contains .gis
        return path.contains(".gis");
    }

    public boolean isProFile() {
        // file name contains .pro
        return path.contains(".pro");
    }

    @Override
    public void readField(final int fieldId, final DataReader reader) throws UnsupportedEncodingException {
        // fieldId is ignored. The three values must be read in exactly the order writeFields
        // writes them.
        path = reader.readString();
        label = reader.readString();
        sortOrder = reader.readInt();
    }

    @Override
    public void writeFields(final ByteWriter writer) throws UnsupportedEncodingException {
        writer.writeString(path);
        writer.writeString(label);
        writer.writeInt(sortOrder);
    }

    @Override
    public void initFields() {
        path = "";
        label = "";
        sortOrder = 0;
    }

    @Override
    public int getTypeId() {
        return 0;
    }

    @Override
    public String toString() {
        return label + " (" + path + ")";
    }
}
