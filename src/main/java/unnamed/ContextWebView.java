/*
 * WebView whose constructors all route the given context through wrapContext, so below API 23 the
 * view is built on a context derived with createConfigurationContext.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that is created with a fresh configuration context on Android versions below API 23.
 */
public class ContextWebView extends WebView {

    public ContextWebView(Context context) {
        super(wrapContext(context));
    }

    public ContextWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    public ContextWebView(Context context, AttributeSet attrs, int defStyle) {
        super(wrapContext(context), attrs, defStyle);
    }

    /**
     * The four-argument WebView constructor exists only from API 21.
     */
    @TargetApi(21)
    public ContextWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(wrapContext(context), attrs, defStyle, defStyleRes);
    }

    public static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            // An empty Configuration sets no overrides, so the derived context carries the base
            // configuration. API 23 and above use the context unchanged.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
