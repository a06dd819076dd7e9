/*
 * Wraps the ChangeLog library class and records the last shown and the current version codes when
 * it is constructed, so callers can compare them.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import de.cketti.library.changelog.ChangeLog;

/**
 * The change log of res/xml/changelog_master.xml, shown once for each new version.
 */
public class VersionDialog extends ChangeLog {
    /** Version code of the last start, -1 before the first. */
    public final int lastShownVersion;
    public final int currentVersion;

    public VersionDialog(Context context) {
        super(context);
        // Both codes are read once here and never refreshed, so they keep their values from
        // construction time.
        lastShownVersion = getLastVersionCode();
        currentVersion = getCurrentVersionCode();
    }

    /** The whole log, or the changes since the last start. */
    public AlertDialog create(boolean full) {
        return full ? getFullLogDialog() : getLogDialog();
    }
}
