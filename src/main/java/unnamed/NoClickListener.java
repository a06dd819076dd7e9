/*
 * Handles "No" on the offer of embedded solver data by opening the detail screen for the
 * activity's cache unchanged.
 */
package unnamed;

import android.view.View;

import locus.addon.mcs.app.detailview.DetailStartActivity;

/**
 * "No" on the offer of embedded solver data: the detail screen opens as it is.
 */
public class NoClickListener implements View.OnClickListener {
    public final DetailStartActivity activity;

    public NoClickListener(DetailStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Reads the activity's cache at click time, so whatever cache the activity holds then is
        // the one opened.
        activity.openDetail(activity.cache);
    }
}
