/*
 * Loads exported cache data from a Uri, decodes it to text, parses it into groups keyed by code
 * and publishes them through LiveData for the UI. The file, content, json and data schemes each
 * yield text in their own way. A read or parse failure becomes an ImportMessage on errors instead
 * of an exception. importCache saves the selected group and removes it from the published map. The
 * ImportTask callbacks report progress and, on completion, empty the map and clear loading.
 */
package unnamed;

import android.app.Application;
import android.icu.text.CharsetDetector;
import android.icu.text.CharsetMatch;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.lifecycle.MutableLiveData;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import locus.addon.mcs.R;

import org.json.JSONException;

public class ImportViewModel extends ApplicationViewModel implements ImportTask.Listener {

    /**
     * Parsed groups awaiting import. importCache and onComplete change this same map in place and
     * then set it again so observers are notified.
     */
    public MutableLiveData<Map<String, ProfileGroup>> caches = new MutableLiveData<Map<String, ProfileGroup>>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<Boolean>();
    public MutableLiveData<Integer> progress = new MutableLiveData<Integer>();
    public MutableLiveData<ImportMessage> errors = new MutableLiveData<ImportMessage>();

    /**
     * Fired by setUri for file URIs while started is false.
     */
    public OneShotLiveData<Void> reloadTrigger = new OneShotLiveData<Void>();
    public OneShotLiveData<ImportMessage> askImportNew = new OneShotLiveData<ImportMessage>();
    public OneShotLiveData<ImportMessage> askOverwrite = new OneShotLiveData<ImportMessage>();

    /**
     * Created with this model registered as a listener; onCleared cancels it and removes the
     * listener.
     */
    public ImportTask loadTask;

    /**
     * setUri reads this to decide whether to fire reloadTrigger.
     */
    public Boolean started = false;
    public Uri uri;
    /**
     * Supplies the text when the Uri scheme is "json".
     */
    public String jsonText;
    /**
     * The group importCache saves; it must be set before that call and is cleared afterwards.
     */
    public ProfileGroup cache;
    /** Code of the cache the import was started for, if any. */
    public String code;

    public ImportViewModel(Application context) {
        super(context);
        this.loadTask = new ImportTask();
        this.loadTask.listeners.add(this);
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        // A null scheme is treated as non-file, and every non-file Uri is only stored.
        if ("file".equals(uri.getScheme())) {
            if (!this.started) {
                this.reloadTrigger.setValue(null);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // Helper types
    ////////////////////////////////////////////////////////////////////////////////////////////

    public static class ImportMessage {
        /**
         * resId stays 0 here because only text is given.
         */
        public ImportMessage(String text) {
            this.text = text;
        }

        /**
         * text stays null here because only a resource id is given.
         */
        public ImportMessage(int resId) {
            this.resId = resId;
        }

        public ImportMessage(int resId, String text) {
            this.resId = resId;
            this.text = text;
        }

        public int resId;
        public String text;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // ViewModel lifecycle
    ////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCleared() {
        loadTask.cancel(true);
        loadTask.listeners.remove(this);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // Logic
    ////////////////////////////////////////////////////////////////////////////////////////////

    public void importFromUri() {
        // Stays null for an unknown scheme, a null cursor or a failure, and that skips the parse
        // step.
        String content = null;
        Uri uri = this.uri;
        String scheme = uri.getScheme();
        if (scheme != null) {
            try {
                switch(scheme) {
                    case "file":
                        {
                            String path = uri.getPath();
                            FileInputStream input = new FileInputStream(path);
                            // The buffer is sized from the file channel's reported size.
                            int length = (int) input.getChannel().size();
                            byte[] buffer = new byte[length];
                            input.read(buffer, 0, length);
                            input.close();
                            // The detected encoding is used when there is one and its name is
                            // supported. Otherwise ISO-8859-1 maps each byte to one char, so
                            // decoding cannot fail.
                            CharsetDetector detector = new CharsetDetector();
                            detector.setText(buffer);
                            CharsetMatch charsetInfo = detector.detect();
                            if (charsetInfo != null) {
                                try {
                                    content = new String(buffer, charsetInfo.getName());
                                } catch (UnsupportedEncodingException ignored) {
                                    content = null;
                                }
                            }
                            if (content == null) {
                                content = new String(buffer, StandardCharsets.ISO_8859_1);
                            }
                        }
                        break;
                    case "content":
                        {
                            ContentResolver resolver = application.getContentResolver();
                            // Only the size column is requested. A null cursor leaves content null
                            // without reporting an error.
                            Cursor cursor = resolver.query(uri, new String[] {
                                    OpenableColumns.SIZE}, null, null, null);

                            if (cursor != null) {
                                cursor.moveToFirst();
                                // The size is used only as the starting capacity, clamped to 0 if
                                // negative.
                                int fileSize = cursor.getInt(cursor.getColumnIndex(OpenableColumns.SIZE));
                                cursor.close();

                                // read to the end: one read may return less than the size
                                ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(fileSize, 0));
                                InputStream input = resolver.openInputStream(uri);
                                // Reads in 8192-byte chunks until read returns -1.
                                byte[] chunk = new byte[8192];
                                for (int n = input.read(chunk); n != -1; n = input.read(chunk)) {
                                    buffer.write(chunk, 0, n);
                                }
                                input.close();

                                // Content URIs are always decoded as UTF-8, with no encoding
                                // detection.
                                content = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
                            }
                        }
                        break;
                    case "json":
                        content = jsonText;
                        break;
                    case "data":
                        // The decoded text between the scheme and any fragment.
                        content = uri.getSchemeSpecificPart();
                        break;
                }
            } catch (Exception ex) {
                content = null;
                // Any read failure is reported with the exception's message, and parsing is
                // skipped.
                errors.setValue(new ImportMessage(R.string.text_import_error, ex.getMessage()));
            }
        }
        if (content != null) {
            // Trimming happens first, then everything from the first "-- \n" on is dropped.
            // Example: "{...}\n-- \nsig" becomes "{...}\n".
            content = content.trim();
            int headerEnd = content.indexOf("-- \n");
            if (headerEnd != -1) {
                content = content.substring(0, headerEnd);
            }
            try {
                Map<String, ProfileGroup> caches = CacheRepository.INSTANCE.parseCaches(content);
                // An empty result is reported as no caches rather than published.
                if (caches.size() > 0) {
                    this.caches.setValue(caches);
                } else {
                    errors.setValue(new ImportMessage(R.string.text_import_no_caches));
                }
            } catch (JSONException e) {
                errors.setValue(new ImportMessage(R.string.text_import_error, e.getMessage()));
            }
        }
    }

    public void importCache() {
        // The timestamp is set to -1 before the group is saved and registered with the
        // CacheManager.
        cache.setTimestamp(-1);
        CacheRepository.INSTANCE.saveCache(application, cache);
        CacheManager.getInstance().putCache(cache);

        Map<String, ProfileGroup> current = caches.getValue();
        // the map is keyed by code, so the cache is removed by value
        current.values().remove(cache);
        caches.setValue(current);
        // Cleared so a later importCache needs a new selection.
        cache = null;
    }

    @Override
    public void onProgress(Integer ... progress) {
        // Expects at least one value and uses only the first.
        this.progress.setValue(progress[0]);
    }

    @Override
    public void onComplete() {
        // Empties the published map in place, sets it again for observers, then clears loading.
        Map<String, ProfileGroup> current = caches.getValue();
        current.clear();
        caches.setValue(current);
        loading.setValue(false);
    }
}
