/*
 * Click handler for the snackbar's update action: it stamps the activity's cache with the current
 * time, then hands the cache to the shared GeocacheStore.
 */
package unnamed;

import android.view.View;

import locus.addon.mcs.app.detailview.DetailActivity;

/**
 * "Update" on the detail screen's snackbar: the solved waypoints go to the map app, now and after
 * every later change of the cache.
 */
public class UpdateCacheAction implements View.OnClickListener {
    public final DetailActivity activity;

    public UpdateCacheAction(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The stamp is set before storing, so the stored cache carries the new time.
        activity.cache.setTimestamp(System.currentTimeMillis());
        GeocacheStore.instance.updateGeocache(activity.cache);
    }
}
