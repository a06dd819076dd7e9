/*
 * Runs when the user enters a name on the detail screen and creates a new variable in that
 * screen's cache. Existing names are skipped, so a duplicate entry changes nothing.
 */
package unnamed;

import locus.addon.mcs.app.detailview.DetailActivity;

/**
 * Adds a variable of the entered name to the cache of the detail screen, unless it has one.
 */
public class AddVariableCallback implements DetailActivity.NameCallback {
    public final DetailActivity activity;

    public AddVariableCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNameEntered(String name) {
        // Duplicate check by exact name; when a variable of that name exists, nothing is added or
        // synced.
        if (activity.cache.findEntryByName(name) == null) {
            activity.cache.addEntry(name, true);
            // Sync runs only after an addition, so an ignored name does not trigger a refresh.
            activity.cache.syncEntries();
        }
    }
}
