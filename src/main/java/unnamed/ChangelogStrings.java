package unnamed;

/**
 * Resource ids of the changelog resources.
 */
public final class ChangelogStrings {
    public static final int changelog;
    public static final int changelog_master;
    static {
        // These must equal the packaged resource ids, or lookups resolve other resources.
        changelog = 2131951617;
        changelog_master = 2131951618;
    }
}
