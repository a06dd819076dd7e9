/*
 * Downloads one page on a background thread by filling the code into the address pattern. It reads
 * the whole response into memory and decodes it as UTF-8. The text, or null on any failure, is
 * delivered to every listener on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the listing page of a cache code in the background; the address is the setting
 * "listingUrl", with %s for the code. The listeners get the page text, or null when it cannot be
 * read.
 */
public class NetworkCheckTask extends AsyncTask<String, Integer, String> {

    public interface NetworkTaskListener {
        void onTaskResult(String result);

        void onTaskProgress(Integer... values);
    }

    public final String address;
    public List<NetworkTaskListener> listeners = new ArrayList<>();

    public NetworkCheckTask(String address) {
        this.address = address;
    }

    @Override
    public String doInBackground(String... codes) {
        try {
            // Only the first code is used: the pattern ".../%s" with "AB1" requests ".../AB1". A
            // missing %s leaves the address unchanged.
            HttpURLConnection connection = (HttpURLConnection) new URL(String.format(address, codes[0])).openConnection();
            // Connecting and each read may each wait up to 10 seconds before throwing, which then
            // leads to a null result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // try-with-resources closes both streams, and the finally clause disconnects even when
            // reading fails.
            try (InputStream in = connection.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        for (NetworkTaskListener listener : listeners) {
            listener.onTaskProgress(values);
        }
    }

    @Override
    public void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground, passing the page text or null to every
        // listener.
        for (NetworkTaskListener listener : listeners) {
            listener.onTaskResult(result);
        }
    }
}
