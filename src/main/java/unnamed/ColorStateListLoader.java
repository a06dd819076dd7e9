/*
 * Loads a ColorStateList for a resource id. On API 23 and up it asks the Context directly. On
 * older versions it checks a per-context cache, then inflates color XML, and then falls back to
 * LegacyColorLoader. Only inflated lists are cached, each with the Configuration it was made
 * under, and a lookup under a different configuration drops the stale entry.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ColorStateListLoader {

    /**
     * Each thread reuses its own TypedValue for lookups, so concurrent callers never share one.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();
    /**
     * Weak keys let a Context be collected together with its cached entries.
     */
    public static final WeakHashMap<Context, SparseArray<ColorStateCacheEntry>> colorCache =
            new WeakHashMap<>(0);
    /**
     * Every read and write of colorCache happens inside this lock, because WeakHashMap is not
     * thread-safe.
     */
    public static final Object cacheLock = new Object();

    public static ColorStateList loadColorStateList(Context context, int resId) {
        // On API 23 and later, the platform result is returned directly and nothing is cached
        // here.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }

        ColorStateList csl = getCachedColorStateList(context, resId);
        if (csl != null) {
            return csl;
        }

        Resources resources = context.getResources();
        TypedValue value = typedValueCache.get();
        if (value == null) {
            value = new TypedValue();
            typedValueCache.set(value);
        }
        // Passing true resolves references, so value.type describes the final value rather than a
        // reference.
        resources.getValue(resId, value, true);

        // Only non-color-int values are inflated from XML. A plain color leaves csl null and goes
        // to the fallback.
        if (value.type < TypedValue.TYPE_FIRST_COLOR_INT
                || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
            // Not a plain color value, inflate it from XML
            Resources r = context.getResources();
            XmlResourceParser xml = r.getXml(resId);
            try {
                // Any exception during inflation leaves csl null.
                csl = DbHelpers.createColorStateList(r, xml, context.getTheme());
            } catch (Exception e) {
                // fall back below
            }
        }

        if (csl != null) {
            cacheColorStateList(context, resId, csl);
            return csl;
        }

        // Reached for plain colors and for failed inflation; the result is not cached.
        return LegacyColorLoader.getColorStateList(context, resId);
    }

    public static Drawable loadDrawable(Context conetxt, int resId) {
        return ResourceManagerInternal.get().getDrawable(conetxt, resId);
    }

    public static void cacheColorStateList(Context context, int resId,
                                           ColorStateList csl) {
        synchronized (cacheLock) {
            SparseArray<ColorStateCacheEntry> entries = colorCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorCache.put(context, entries);
            }
            // SparseArray.append falls back to put when resId is not larger than the last key, so
            // keys stay sorted and an existing entry is replaced.
            entries.append(resId, new ColorStateCacheEntry(csl, context.getResources().getConfiguration()));
        }
    }

    public static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (cacheLock) {
            SparseArray<ColorStateCacheEntry> entries = colorCache.get(context);
            if (entries != null && entries.size() > 0) {
                ColorStateCacheEntry entry = entries.get(resId);
                if (entry != null) {
                    // A Configuration mismatch removes the entry and returns null, so the caller
                    // inflates again and caches a fresh list.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    } else {
                        // The configuration changed, drop the stale entry
                        entries.remove(resId);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Pairs a ColorStateList with the Configuration that was current when it was cached.
     */
    public static class ColorStateCacheEntry {
        public final Configuration configuration;
        public final ColorStateList colorStateList;

        public ColorStateCacheEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
