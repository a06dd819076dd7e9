/*
 * Restores a web view's saved reading position once its content is laid out. It polls through the
 * handler every 100 ms until the content height is positive.
 */
package unnamed;

import android.os.Handler;

import locus.addon.mcs.app.detailview.description.SelectableWebView;

/**
 * Scrolls the web view to its saved progression once its content has a height, trying again
 * every 100 ms until then.
 */
public class PageLoader implements Runnable {
    public final SelectableWebView webView;
    public final Handler handler;

    public PageLoader(SelectableWebView webView, Handler handler) {
        this.webView = webView;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (webView.getContentHeight() > 0) {
            // progression is a fraction of the content height: 0.5 of 2000 plus a top of 100
            // scrolls to 1100.
            webView.scrollTo(0, Math.round(webView.progression * webView.getContentHeight() + webView.getTop()));
        } else {
            // Reposts itself with no retry limit, so it keeps polling until content appears or the
            // handler's callbacks are removed.
            handler.postDelayed(this, 100);
        }
    }
}
