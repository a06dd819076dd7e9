package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * An installation of the map app: its package name, version name and version code.
 */
public class MapFileEntry extends BinaryItem {

    public String packageName;
    public String versionName;
    public int versionCode;

    /**
     * Fields keep Java defaults, with packageName null, until initFields or readField runs.
     */
    public MapFileEntry() {

    }

    /**
     * @param packageName the package of the installation
     * @param versionName its version name
     * @param versionCode its version code
     */
    public MapFileEntry(final String packageName, final String versionName, final int versionCode) {
        // The constructor never stores null strings or a negative version code. For example, -3 becomes
        // 0.
        this.packageName = packageName == null ? "" : packageName;
        this.versionName = versionName == null ? "" : versionName;
        this.versionCode = versionCode < 0 ? 0 : versionCode;
    }

    /**
     * Matching is by substring and case-sensitive. "a.profile" counts as .pro, and ".PRO" does
     * not.
     */
    public boolean isPlain() {
        // neither a .pro nor a .gis package
        return !isPro() && !isGis();
    }

    public boolean isGis() {
        // package name contains .gis
        return packageName.contains(".gis");
    }

    public boolean isPro() {
        // package name contains .pro
        return packageName.contains(".pro");
    }

    @Override
    public void readField(final int version, final DataReader reader) throws UnsupportedEncodingException {
        // version is ignored. The three values must be read in exactly the order writeFields
        // writes them.
        packageName = reader.readString();
        versionName = reader.readString();
        versionCode = reader.readInt();
    }

    @Override
    public void writeFields(final ByteWriter writer) throws UnsupportedEncodingException {
        writer.writeString(packageName);
        writer.writeString(versionName);
        writer.writeInt(versionCode);
    }

    @Override
    public void initFields() {
        packageName = "";
        versionName = "";
        versionCode = 0;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String toString() {
        return versionName + " (" + packageName + ")";
    }
}
