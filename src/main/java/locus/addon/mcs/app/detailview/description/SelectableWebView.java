/*
 * A web view with JavaScript enabled that exposes a "solver" object to its page. Page script calls
 * solver.copy with a one-based formula number, and the view passes it to its FormulaSelectListener
 * as a zero-based index. The view also stores a scroll fraction and runs a PageLoader with it.
 */
package locus.addon.mcs.app.detailview.description;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import unnamed.ContextWebView;
import unnamed.PageLoader;

public class SelectableWebView
    extends ContextWebView
{


    public SelectableWebView(Context context)
    {
        super(context);
        setup();
    }

    public SelectableWebView(
            Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setup();
    }

    public SelectableWebView(
            Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * Called by every constructor, so the JavaScript setting and the "solver" bridge exist however
     * the view is created.
     */
    public final void setup()
    {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsObject(this, getContext()), "solver");
    }

    public FormulaSelectListener formulaListener;

    /**
     * Scroll offset minus the view's top, divided by content height. For example, scrollY 500, top
     * 0 and height 2000 give 0.25. A content height of 0 gives a non-finite float.
     */
    public float getProgression()
    {
        float top = getTop();
        float contentHeight = getContentHeight();
        float y = getScrollY();
        return (y - top) / contentHeight;
    }

    public void setOnFormulaSelectedListener(FormulaSelectListener listener)
    {
        this.formulaListener = listener;
    }

    public class JsObject
    {
        public SelectableWebView webView;
        public Context context;

        public JsObject(SelectableWebView webView, Context context)
        {
            this.context = context;
            this.webView = webView;
        }


        @SuppressWarnings("unused")
        @JavascriptInterface
        public void copy(String formulaSelectionText)
        {
            if (webView.formulaListener != null)
            {
                // The page sends a one-based number as text: "3" selects index 2. Non-numeric text
                // throws NumberFormatException. WebView calls bridge methods on a background
                // thread, not the UI thread.
                int idx = Integer.valueOf(formulaSelectionText);
                webView.formulaListener.onFormulaSelected(idx - 1);
            }
        }

    }

    public float progression = 0.0f;

    /**
     * Stores the fraction, then runs a new PageLoader with a Handler on the calling thread.
     */
    public void setProgression(float progression)
    {
        this.progression = progression;
        Handler handler = new Handler();
        PageLoader pageLoader = new PageLoader(this, handler);
        pageLoader.run();
    }

    public interface FormulaSelectListener
    {
        void onFormulaSelected(int formulaIndex);
    }
}
