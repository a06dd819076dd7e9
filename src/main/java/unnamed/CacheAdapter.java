/*
 * Turns ProfileGroup models into CacheListItem rows for the main list and filters them by typed
 * text. The filter compares case-insensitively against the cache code and title together.
 */
package unnamed;

import com.mikepenz.fastadapter.adapters.ModelAdapter;

import java.util.List;
import java.util.Locale;

/**
 * The rows of the main list, one per cache. The filter keeps the caches whose code or title
 * contains the text.
 */
public class CacheAdapter extends ModelAdapter<ProfileGroup, CacheListItem> {

    public CacheAdapter() {
        // The item factory builds one CacheListItem for each model passed to set().
        super(CacheListItem::new);
        getItemFilter().withFilterPredicate((item, constraint) -> {
            // Locale.ROOT keeps lowercasing independent of the device language, so both sides fold
            // the same way.
            String text = constraint.toString().toLowerCase(Locale.ROOT);
            CacheEntity cache = item.getModel().settings;
            // Code and title are joined by a space, so "gc12 old" matches code GC12 with title
            // "Old Mill"; a null title becomes the text "null".
            return (cache.gccode + " " + cache.title).toLowerCase(Locale.ROOT).contains(text);
        });
    }

    public void setModels(List<ProfileGroup> caches) {
        set(caches);
    }
}
