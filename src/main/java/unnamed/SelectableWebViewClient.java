/*
 * Runs a PageLoader on the stored SelectableWebView each time a page finishes loading, and ignores
 * load errors.
 */
package unnamed;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import locus.addon.mcs.app.detailview.description.SelectableWebView;

public class SelectableWebViewClient extends WebViewClient {
	public final SelectableWebView webView;

	public SelectableWebViewClient(SelectableWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// new Handler() binds to the calling thread's looper, which for WebViewClient callbacks is
		// the UI thread. The loader's run is called directly here, not posted.
		Handler handler = new Handler();
		new PageLoader(webView, handler).run();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
	}
}
