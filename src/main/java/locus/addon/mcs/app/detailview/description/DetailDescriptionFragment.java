/*
 * Shows a geocache description in a web view after a background FormulaSolveTask has processed it,
 * and lets the user act on formulas and copied text. onCreateView loads the cache named by the
 * "cache-id" argument and builds the text to solve, optionally adding waypoint notes. It then
 * starts the task, which reports through onProgress and onSolved. onSolved wraps the solved HTML
 * in a page styled from the theme. A tap on a formula returns through onFormulaSelected and goes
 * to the host activity as a ChoiceListener. A ClipboardWatcher is registered from onResume to
 * onPause and opens the waypoint selection dialog for copied text.
 */
package locus.addon.mcs.app.detailview.description;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import locus.addon.mcs.R;
import locus.addon.mcs.app.detailview.DetailActivity;
import locus.addon.mcs.app.detailview.selection.MainDialogFragment;

import unnamed.CacheManager;
import unnamed.FormulaSolveTask;
import unnamed.ProfileGroup;
import unnamed.SelectableWebViewClient;
import unnamed.Waypoint;

/**
 * Description of a geocache.
 *
 * Includes ClipboardWatcher that opens the waypoint selection dialog for copied text.
 */
public class DetailDescriptionFragment
    extends Fragment
    implements SelectableWebView.FormulaSelectListener, FormulaSolveTask.SolveListener
{

    public ProfileGroup cacheData;
    public SelectableWebView webView;
    public FormulaSolveTask loadTask;
    /**
     * Set only by onSolved and indexed by onFormulaSelected, so it stays null until the solve task
     * has delivered its result.
     */
    public List<TreeSet<String>> variantSets;

    public ProgressBar progressBar;
    /**
     * Scroll fraction handed to the web view once the page is loaded; it starts at 0.
     */
    public float progression = 0.0f;
    public ClipboardWatcher clipWatcher;

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared so that a formula tap arriving after detach is dropped by the null check in
        // onFormulaSelected.
        choiceListener = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
        // Pairs with the registration in onResume, so clipboard changes are handled only while
        // this fragment is resumed.
        clip.removePrimaryClipChangedListener(clipWatcher);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Cancels the task with interruption allowed and unregisters this fragment before webView
        // is nulled, so a late onSolved or onProgress does not reach a released view.
        loadTask.cancel(true);
        loadTask.callbacks.remove(this);
        webView = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
        clip.addPrimaryClipChangedListener(clipWatcher);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Cancels without interruption; the fragment stays in the task's callbacks until
        // onDestroyView.
        loadTask.cancel(false);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_detail_tab1, container, false);
        String cacheId = getArguments().getString("cache-id");
        cacheData = CacheManager.getInstance().loadCache(cacheId);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both switches default to true when the preference has never been set.
        boolean parseFormulas = prefs.getBoolean("parseDescriptionForFormulas", true);
        boolean appendWps = prefs.getBoolean("appendWaypointDescriptions", true);

        webView = view.findViewById(R.id.webview);
        webView.setOnFormulaSelectedListener(this);

        progressBar = view.findViewById(R.id.progressbar);
        progressBar.setProgress(0);
        progressBar.setIndeterminate(false);
        progressBar.setSecondaryProgress(0);

        // Created before the first onResume registers it. A new watcher replaces the old one each
        // time the view is rebuilt.
        clipWatcher = new ClipboardWatcher(this);

        // Names predefined for this cache; the solver receives them as allowedWords.
        Set<String> allowedNames = cacheData.getPredefinedNames();
        String descriptionString = cacheData.settings.description;
        // Each waypoint with a note adds a blank line, its name, a line break and the note. For
        // example, description "D" and waypoint "P1" with note "N" give "D<br/><br/>P1<br/>N".
        if (appendWps)
        {
            StringBuilder descBuilder = new StringBuilder(descriptionString);
            for (Waypoint waypoint : cacheData.items)
            { // todo move to data model
                String note = waypoint.record.text;
                // Waypoints whose note is null or empty are skipped entirely, name included.
                if (note != null && !note.equals(""))
                {
                    descBuilder.append("<br/><br/>").append(waypoint.record.name).append("<br/>").append
                            (waypoint.record.text);
                }
            }
            descriptionString = descBuilder.toString();
        }
        FormulaSolveTask.SolveParams params = new FormulaSolveTask.SolveParams();
        params.text = descriptionString;
        params.allowedWords = allowedNames;
        params.parseFormulas = parseFormulas;


        loadTask = new FormulaSolveTask();
        loadTask.execute(params);
        loadTask.callbacks.add(this);

        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement ChoiceListener.
        choiceListener = (ChoiceListener) activity;
    }

    public ChoiceListener choiceListener;

    @Override
    public void onFormulaSelected(int formulaIndex)
    {
        // formulaIndex is zero-based because SelectableWebView subtracts one from the page's
        // number. An index outside variantSets throws.
        TreeSet<String> choice = variantSets.get(formulaIndex);
        if (choiceListener != null)
        {
            choiceListener.onChoiceSelected(choice);
        }
    }


    @Override
    public void onSolved(
            String solvedHtml,
            List<TreeSet<String>> variantSets)
    {

        // Kept so that later formula taps can look up their variant set by index.
        this.variantSets = variantSets;
        webView.setWebViewClient(new SelectableWebViewClient(webView));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(webView.getContext());
        // Font size in px defaults to 18. Line height is 1.5 times that, truncated to an int: 18
        // gives 27 and 15 gives 22.
        int fontSize = sp.getInt("listingViewFontSize", 18);
        int lineHeight = (int) (fontSize * 1.5);
        // The getColor indexes below are positions in this array, so the order of entries must
        // stay in step with them. A missing attribute yields colour 0.
        int[] attrs = {
                android.R.attr.textColorPrimary, R.attr.colorPrimary,
                android.R.attr.windowBackground, android.R.attr.textColorPrimaryInverse,
                android.R.attr.textColorHighlight
        };
        TypedArray ta = webView.getContext().obtainStyledAttributes(attrs);
        int cTextColor = ta.getColor(0, 0);
        int cPrimary = ta.getColor(1, 0);
        int cBack = ta.getColor(2, 0);
        int highlight = ta.getColor(4, 0);
        ta.recycle();
        // Each theme colour is turned into a CSS rgba() declaration from its red, green, blue and
        // alpha channels.
        String textColor = "color: rgba(" + Color.red(cTextColor) + "," + Color.green(cTextColor) + "," + Color
                .blue(cTextColor) + "," + Color.alpha(cTextColor) + ");";
        String backgroundColor =
                "background-color: rgba(" + Color.red(cBack) + "," + Color.green(cBack) + "," + Color.blue(cBack) + "," +
                        Color.alpha(cBack) + ");";
        String copyLinkColor = "background-color: rgba(" + Color.red(cPrimary) + "," + Color.green(cPrimary) + "," + Color
                .blue(cPrimary) + "," + Color.alpha(cPrimary) + ");";
        // Copy links always have white text on the theme's primary colour.
        String copyLinkTextColor = "color: rgba(" + Color.red(Color.WHITE) + "," + Color.green(Color.WHITE) + "," +
                Color.blue(Color.WHITE) + "," + Color.alpha(Color.WHITE) + ");";
        // The pressed-link highlight always uses a fixed alpha of 255 in place of the theme
        // colour's own alpha.
        String highlightColor = "background-color: rgba(" + Color.red(highlight) + "," + Color.green(highlight) + "," +
                Color.blue(highlight) + "," + 255 + ");";

        String extraHtml = "<br/><br/><br/><br/>";
        // Inline stylesheet: body padding, font size, line height and colours, plus the look of
        // links inside span.copy and their pressed state.
        String head =
                "<!doctype html><html><head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">" +
                        " <meta charset=\"utf-8\"> <style>  body { padding: 0 1em; font-size: " + fontSize + "px; " +
                        "line-height: " + lineHeight + "px; " + textColor + backgroundColor + "} span.copy a " +
                        "{ " +
                        copyLinkColor + copyLinkTextColor + " text-decoration: none; padding: 0 " +
                        "3px; display: " + "inline-block; } span.copy a:active { " + highlightColor +
                        " } </style></head>";
        String body = "<body>" + solvedHtml + extraHtml;
        String html = head + body + "</body></html>";
        // Loaded as a string with no base URL, so the page has no origin to resolve relative links
        // against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        // Hands the stored scroll fraction to the web view, which starts a PageLoader with it.
        webView.setProgression(progression);
        webView.setVisibility(View.VISIBLE);
        // Hides the loading layout so that only the now-visible web view remains.
        getView().findViewById(R.id.progressbar_layout).setVisibility(View.GONE);
    }

    @Override
    public void onProgress(Integer... values)
    {
        // Only the first progress value is used.
        progressBar.setProgress(values[0]);
    }

    public interface ChoiceListener
    {
        void onChoiceSelected(TreeSet<String> selection);
    }

    /**
     * When the primary clip changes, stores the trimmed text as the activity's formulaName and
     * shows the waypoint dialog under the tag "wpdialog". After each handled clip it ignores
     * further changes for 500 ms. Casts the owner's activity to DetailActivity.
     */
    public class ClipboardWatcher
            implements ClipboardManager.OnPrimaryClipChangedListener
    {
        public boolean busy = false;
        public Handler handler = null;
        public Runnable clearBusy = new Runnable()
        {
            @Override
            public void run()
            {
                // Posted 500 ms after a handled clip to reopen the watcher to new changes.
                busy = false;
            }
        };
        public DetailDescriptionFragment owner;

        public ClipboardWatcher(DetailDescriptionFragment owner)
        {
            this.owner = owner;
            // Handler() binds to the looper of the constructing thread, which is the thread
            // running onCreateView.
            handler = new Handler();
        }

        @Override
        public void onPrimaryClipChanged()
        {
            // Drops clipboard changes that arrive within the 500 ms window after a handled clip.
            if (busy)
            {
                return;
            }
            ClipboardManager clip = (ClipboardManager) owner.getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData data = clip.getPrimaryClip();
            if (data != null)
            {
                CharSequence label = data.getDescription().getLabel();
                // Clips whose label starts with "Coordinates of" are ignored entirely.
                if (label != null && label.toString().startsWith("Coordinates of"))
                { // TODO lang-dep
                    return;
                }
                ClipData.Item item = data.getItemAt(0);

                // a clip of a URI, intent or image has no text to assign
                if (item != null && item.getText() != null)
                {
                    busy = true;
                    handler.postDelayed(clearBusy, 500);
                    String text = item.getText().toString().trim();
                    DetailActivity activity = (DetailActivity) owner.getActivity();
                    // formulaName is replaced even when the dialog is already open, so an open
                    // dialog works with the latest copied text.
                    activity.formulaName = text;
                    Fragment prev = activity.getSupportFragmentManager().findFragmentByTag
                            ("wpdialog");
                    // Only one "wpdialog" is shown at a time; a second copy updates the text but
                    // opens nothing new.
                    if (prev != null)
                    {
                        return;
                    }
                    MainDialogFragment newFragment = new MainDialogFragment();
                    Bundle arguments = new Bundle();
                    // The dialog is keyed by the activity cache's gccode, not by this fragment's
                    // "cache-id" argument.
                    arguments.putString("cache-id", activity.cache.settings.gccode);
                    newFragment.setArguments(arguments);
                    newFragment.show(activity.getSupportFragmentManager(), "wpdialog");
                }
            }
        }
    }
}
