/*
 * Stores each cache of the given map on a background thread, one at a time. Any stored cache with
 * the same code is removed before the new one is saved. Percent progress and completion are handed
 * to the listeners on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stores the previewed caches in the background and reports the progress in percent.
 */
public class ImportTask extends AsyncTask<ImportTask.Params, Integer, Void> {

    public static class Params {
        public Map<String, ProfileGroup> caches;
        /** Code of the cache the import was started for, if any. */
        public String code;
    }

    public interface Listener {
        void onProgress(Integer... progress);

        void onComplete();
    }

    public List<Listener> listeners = new ArrayList<>();

    @Override
    public Void doInBackground(Params... params) {
        // Copies the map's values into a list so they can be indexed and counted for the progress
        // figure; an empty map stores nothing and publishes no progress.
        List<ProfileGroup> caches = new ArrayList<>(params[0].caches.values());
        for (int i = 0; i < caches.size(); i++) {
            // Every imported cache has its timestamp set to -1 before it is saved.
            caches.get(i).setTimestamp(-1);
            // as Overwrite does: the stored cache of the same code goes first
            ProfileGroup stored = CacheManager.getInstance().loadCache(caches.get(i).settings.gccode);
            if (stored != null) {
                CacheManager.getInstance().removeCache(stored);
            }
            CacheRepository.INSTANCE.saveCache(null, caches.get(i));
            // Integer percent after each cache: with 3 caches, 100/3=33, 200/3=66, then 300/3=100,
            // so the last report is always 100.
            publishProgress((i + 1) * 100 / caches.size());
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        // AsyncTask runs this on the UI thread, so listeners may update views directly.
        for (Listener listener : listeners) {
            listener.onProgress(values);
        }
    }

    @Override
    public void onPostExecute(Void result) {
        for (Listener listener : listeners) {
            listener.onComplete();
        }
    }
}
