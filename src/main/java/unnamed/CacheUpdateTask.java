/*
 * Runs GeocacheStore.checkGeocache off the main thread for one cache and hands the resulting sync
 * status to everyone observing the public observable. Observers must be added before the task is
 * executed, or they miss the single notification sent when it finishes.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.Observable;

/**
 * Checks in the background whether the map app has the cache's solved waypoints; observers of
 * observable get the GeocacheStore.SyncStatus.
 */
public class CacheUpdateTask extends AsyncTask<ProfileGroup, Void, GeocacheStore.SyncStatus> {

    public static class StatusObservable extends Observable {
        public void publish(GeocacheStore.SyncStatus status) {
            // java.util.Observable only notifies after setChanged, so without this line observers
            // would never be called.
            setChanged();
            notifyObservers(status);
        }
    }

    public final GeocacheStore store;
    public final StatusObservable observable = new StatusObservable();

    public CacheUpdateTask(GeocacheStore store) {
        this.store = store;
    }

    @Override
    public GeocacheStore.SyncStatus doInBackground(ProfileGroup... caches) {
        // Only the first cache passed to execute is checked; calling it with none throws
        // ArrayIndexOutOfBoundsException.
        return store.checkGeocache(caches[0]);
    }

    @Override
    public void onPostExecute(GeocacheStore.SyncStatus status) {
        // AsyncTask calls onPostExecute on the main thread, so observers get the status there.
        observable.publish(status);
    }
}
