/*
 * Builds a "not installed" message listing the required versions. The int constructor shows the
 * same number for Free and Pro. The VersionInfo constructor adds Gis and shows 0 as "Not
 * supported", so free 0, pro 5, gis 0 gives Free (Not supported), or Pro (5), or Gis (Not
 * supported).
 */
package unnamed;

public class VersionException extends Exception {
    public VersionException(int version) {
        super("Required version: Free (" + version + "), " +
                "or Pro (" + version + "), not installed!");
    }

    public static String formatVersion(int version) {
        if (version == 0) return "Not supported";
        return Integer.toString(version);
    }

    public VersionException(VersionInfo rI) {
        super(new StringBuilder("Required version: Free (")
                .append(formatVersion(rI.free))
                .append("), or Pro (")
                .append(formatVersion(rI.pro))
                .append("), or Gis (")
                .append(formatVersion(rI.gis))
                .append("), not installed!").toString());
    }
}
