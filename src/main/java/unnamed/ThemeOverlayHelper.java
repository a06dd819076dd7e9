/*
 * Wraps a context in the material theme overlay declared in the view attributes or default styles,
 * then reapplies the view's own theme on top of it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class ThemeOverlayHelper {
    public static final int[] THEME_ATTRS = new int[] {android.R.attr.theme,
            MaterialAttr.theme
    };

    public static final int[] MATERIAL_OVERLAY_ATTRS = new int[] {
            MaterialAttr.materialThemeOverlay
    };

    public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray materialThemeOverlays = context.obtainStyledAttributes(attrs,
                MATERIAL_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        final int themeResourceId = materialThemeOverlays.getResourceId(0, 0);
        materialThemeOverlays.recycle();

        // A context already wrapped with the same overlay is returned as is, so no second wrapper
        // is stacked.
        final boolean isCompatWrapper =
                context instanceof OverlayContextWrapper &&
                ((OverlayContextWrapper) context).themeResourceId == themeResourceId;

        // An overlay id of 0 leaves the context unchanged.
        if (themeResourceId != 0 && !isCompatWrapper) {
            OverlayContextWrapper wrapper = new OverlayContextWrapper(context, themeResourceId);

            // The theme attributes are read from the original context.
            final TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS);

            // Index 0 is android:theme; index 1, the MaterialAttr.theme fallback, is used only
            // when the first is unset.
            int themeResId = a.getResourceId(0, 0);
            int fallbackThemeResId = a.getResourceId(1, 0);
            a.recycle();
            if (themeResId == 0) {
                themeResId = fallbackThemeResId;
            }

            if (themeResId != 0) {
                // Forced so that the view's theme overrides matching overlay attributes.
                wrapper.getTheme().applyStyle(themeResId, true);
            }
            return wrapper;
        }
        return context;
    }
}
