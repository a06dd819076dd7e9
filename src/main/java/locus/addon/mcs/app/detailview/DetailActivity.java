/*
 * Hosts the detail screen for one cache loaded by its "cache-id" intent extra, with a ViewPager of
 * tabs for the description, waypoints and variables. Fragments and dialogs report back through the
 * listener interfaces it implements, and these callbacks write into the shared ProfileGroup
 * `cache`, then call syncEntries so the change spreads. Coordinate selection runs as a chain:
 * onWaypointSelected or onWpTypeSelected sets currentWaypoint, parseCoordinates guesses latitude
 * or longitude, and only when it can't guess does onTypeSelected finish the save through the
 * "lldialog" dialog. The page listener moves the floating button between pages, and a background
 * CacheUpdateTask reports a sync status that is shown in a snackbar.
 */
package locus.addon.mcs.app.detailview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.Observable;
import java.util.Observer;
import java.util.TreeSet;

import locus.addon.mcs.R;
import locus.addon.mcs.app.detailview.combinedlist.CombinedWpVarFragment;
import locus.addon.mcs.app.detailview.description.DetailDescriptionFragment;
import locus.addon.mcs.app.detailview.selection.FormulaAlternativeDialogFragment;
import locus.addon.mcs.app.detailview.selection.FormulaTypeDialogFragment;
import locus.addon.mcs.app.detailview.selection.MainDialogFragment;
import locus.addon.mcs.app.detailview.selection.VarDialogFragment;
import locus.addon.mcs.app.detailview.selection.WpDialogFragment;

import unnamed.AddVariableCallback;
import unnamed.BaseActivity;
import unnamed.CacheManager;
import unnamed.CacheUpdateTask;
import unnamed.FabHideListener;
import unnamed.FormulaMode;
import unnamed.GeocacheStore;
import unnamed.PointCache;
import unnamed.PointType;
import unnamed.ProfileGroup;
import unnamed.Series;
import unnamed.ShareJsonProvider;
import unnamed.DbHelpers;
import unnamed.TabPagerAdapter;
import unnamed.UpdateCacheAction;
import unnamed.VersionDialog;
import unnamed.Waypoint;

/**
 * Detail view of a single cache with description, waypoint and variable tabs.
 */
public class DetailActivity extends BaseActivity implements ProfileGroup.Listener,
        CombinedWpVarFragment.CombinedListCallbacks, WpDialogFragment.WpActionListener,
        VarDialogFragment.VarActionListener, FormulaTypeDialogFragment.TypeSelectListener,
        DetailDescriptionFragment.ChoiceListener, FormulaAlternativeDialogFragment.AlternativeListener
{
    /**
     * Set in onCreate by the CacheManager singleton; onStop saves through the same singleton.
     */
    public CacheManager cacheManager = null;
    /**
     * Loaded cache shared by every callback; it stays null when onCreate returns early, which is
     * why onDestroy checks it.
     */
    public ProfileGroup cache = null;
    /**
     * Waypoint that the formula is being stored on; it must be set before showFormulaTypeDialog or
     * onTypeSelected run, because both read it without a null check.
     */
    public Waypoint currentWaypoint;
    public ShareJsonProvider optionsMenuHelper;
    /**
     * Text that the selection callbacks store as a formula or variable value; this class never
     * assigns it, so it must be set before those dialogs report back, and parseCoordinates needs
     * it non-null to trim it.
     */
    public String formulaName = null;
    public ViewPager viewPager;

    @Override
    public void onAlternativeSelected(String text) {
        // Copies the picked alternative as plain text labelled "Solver Formula", the same as the
        // single-result path in onChoiceSelected.
        ClipData clip = ClipData.newPlainText("Solver Formula", text);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public void onChanged() {
        // Persists only when the cache has a positive timestamp; with a timestamp of 0 a change
        // stays in memory and is not written to the store.
        if (cache.getTimestamp() > 0) {
            Context context = getApplicationContext();
            // The store is a lazily created singleton, built here with the application context so
            // it does not hold on to this activity.
            if (GeocacheStore.instance == null)
                GeocacheStore.instance = new GeocacheStore(context);

            GeocacheStore.instance.updateGeocache(cache);
        }
    }

    @Override
    public void onCreateTextVar() {
        // promptForName returns at once, so this body runs later, only if the user presses save.
        promptForName(new NameCallback() {
            @Override
            public void onNameEntered(String text) {
                // A name that already exists reuses its entry and overwrites that entry's value
                // with formulaName, instead of adding a duplicate.
                Series entry = cache.findEntryByName(text);
                if (entry == null) {
                    entry = cache.addEntry(text, true);
                }

                entry.spec.value = formulaName;
                cache.syncEntries();
            }
        });

        // Dismissal happens right away, before the name is entered, so the waypoint dialog closes
        // while the name prompt is open.
        MainDialogFragment wpDialog = (MainDialogFragment)getSupportFragmentManager().findFragmentByTag("wpdialog");
        if (wpDialog != null)
            wpDialog.dismiss();
    }

    @Override
    public void onCreateVar() {
        // A name that is already present is left alone, so calling this twice adds only one entry.
        if (cache.findEntryByName(formulaName) == null) {
            cache.addEntry(formulaName, true);
            cache.syncEntries();
        }

        MainDialogFragment wpDialog = (MainDialogFragment)getSupportFragmentManager().findFragmentByTag("wpdialog");
        if (wpDialog != null)
            wpDialog.dismiss();
    }

    @Override
    public void onAddVariable() {
        promptForName(new NameCallback() {
            @Override
            public void onNameEntered(String text) {
                // The entered text is used exactly as typed; no trimming or empty check happens
                // before the lookup.
                if (cache.findEntryByName(text) == null) {
                    cache.addEntry(text, true);
                    cache.syncEntries();
                }
            }
        });
    }

    /**
     * Receives the raw text from promptForName's save button; it is never called on cancel.
     */
    public interface NameCallback {
        void onNameEntered(String name);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Intent intent = getIntent();
        // Returning here skips setContentView and leaves cache null, so no other lifecycle method
        // may assume the cache was loaded.
        if (intent == null) {
            return;
        }

        // show the version dialog when a newer version is installed
        VersionDialog versionDialog = new VersionDialog(this);
        // The dialog shows only when the stored version is lower than the installed one, and
        // create gets true when lastShownVersion equals -1.
        if (versionDialog.lastShownVersion < versionDialog.currentVersion)
            versionDialog.create(versionDialog.lastShownVersion == -1).show();

        // load calculation cache
        cacheManager = CacheManager.getInstance();
        cache = cacheManager.loadCache(intent.getStringExtra("cache-id"));
        // A missing cache ends the activity right away with a short toast, before any layout is
        // set.
        if (cache == null)
        {
            Toast.makeText(this, "DetailActivity: Error: No cache data found!",
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Registering makes onChanged fire on cache changes; onDestroy removes it again so the
        // cache does not keep calling a destroyed activity.
        cache.listeners.add(this);

        setContentView(R.layout.activity_detail);
        setTitle(cache.settings.gccode);

        // add persistent toolbar up here
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // change FAB visibility depending on new wp list view
        View fabBtn = findViewById(R.id.fabBtn);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to false; when true the floating button is hidden here, and
        // PageChangeListener reads the flag again on every page change.
        boolean useNewWpList = sharedPreferences.getBoolean("useNewWPList", false);
        if (useNewWpList)
            fabBtn.setVisibility(View.GONE);

        // init combined coordinate/variable list view
        viewPager = findViewById(R.id.pager);
        // The adapter gets the same flag, so it and the button visibility stay in agreement.
        TabPagerAdapter tabsAdapter = new TabPagerAdapter(getSupportFragmentManager(), this, cache, useNewWpList);
        viewPager.setAdapter(tabsAdapter);

        // connect the tabs with the pages
        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // The custom listener extends the tab listener, so it keeps the tab indicator in step
        // while it also handles the button and the description scroll position.
        viewPager.addOnPageChangeListener(new PageChangeListener(this, tabLayout));

        // helper for the options menu items
        String cacheLabel = cache.settings.gccode;
        optionsMenuHelper = new ShareJsonProvider(this, cacheLabel);

        // automatically check if remote location is outdated
        if (GeocacheStore.instance == null)
            GeocacheStore.instance = new GeocacheStore(this);

        GeocacheStore store = GeocacheStore.instance;
        CacheUpdateTask task = new CacheUpdateTask(store);

        // Inside the lambda `this` still means the activity, which is why
        // ContextCompat.getColor(this, ...) and new UpdateCacheAction(this) work here.
        Observer syncObserver = (Observable o, Object arg) -> {
            GeocacheStore.SyncStatus status = (GeocacheStore.SyncStatus)arg;

            // find snackbar colors based on style
            TypedArray ta = obtainStyledAttributes(new int[]{ R.attr.colorPrimaryDark });
            // Resolves the theme's colorPrimaryDark as a resource id, falling back to 0 when the
            // attribute is missing.
            int primaryDarkId = ta.getResourceId(0, 0);
            ta.recycle();

            // Starts with empty text and indefinite length; each case below sets the real text and
            // duration before showing it.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.rootLayout), "", Snackbar.LENGTH_INDEFINITE);
            View view = snackbar.getView();
            view.setBackgroundColor(ContextCompat.getColor(DetailActivity.this, primaryDarkId));

            // MISSING and UNDEFINED share a short message, MODIFIED gets an indefinite snackbar with
            // an update action, and any other status shows nothing.
            switch (status) {
                case MISSING:
                case UNDEFINED:
                    snackbar.setDuration(Snackbar.LENGTH_LONG);
                    snackbar.setText(R.string.wpt_send_locus_unknown_point);
                    snackbar.show();
                    break;

                case MODIFIED:
                    snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                    snackbar.setText(R.string.toast_cache_updated);

                    Button btn = view.findViewById(R.id.snackbar_action);
                    btn.setTextColor(ContextCompat.getColor(DetailActivity.this, R.color.white));
                    // The red background replaces the theme colour set above, and the action
                    // button text is set to white so it stays readable on it.
                    view.setBackgroundColor(ContextCompat.getColor(this, R.color.md_red_500));

                    snackbar.setAction(getString(R.string.btn_update), new UpdateCacheAction(this));
                    snackbar.show();
                    break;
            }
        };

        task.observable.addObserver(syncObserver);
        // The task receives a one-element array holding just this cache, and it reports through
        // the observer above.
        task.execute(new ProfileGroup[]{ cache });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The static menu is inflated first, then the helper appends its share items after it.
        getMenuInflater().inflate(R.menu.detail_menu, menu);

        // add share menu items dynamically
        optionsMenuHelper.addMenuItems(menu);
        // Returning true makes the menu visible.
        return true;
    }

    public void onDestroy() {
        super.onDestroy();

        if (cache != null)
            cache.listeners.remove(this);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the helper's items are handled; anything else returns false, so the framework goes
        // on with its default handling.
        if (optionsMenuHelper.onOptionsItemSelected(menuItem)) {
            return true;
        }

        return false;
    }

    public void onSaveInstanceState(Bundle bundle) {
        // save current tab number
        bundle.putInt("tabnr", viewPager.getCurrentItem());

        super.onSaveInstanceState(bundle);
    }

    public void onStop()  {
        // save caches when stopping
        CacheManager.getInstance().saveAll();
        super.onStop();
    }

    /**
     * Inner class, so findViewById, viewPager and getResources reach the enclosing activity.
     */
    public class PageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
        public DetailActivity activity;
        /**
         * Scroll position of the description page, kept while another tab is showing.
         */
        public float lastProgression = 0;
        public int currentPage = 0;

        /**
         * Button tint resource ids indexed by page; page 0 keeps 0, which means no button on that
         * page.
         */
        public int[] activeTints = new int[]{ 0, 0, 0 };
        /**
         * Icons indexed by page; the 0 at page 0 is never loaded, because every use checks the
         * tint first.
         */
        public int[] fabIcons = new int[]{ 0, R.drawable.ic_add_24dp, R.drawable.ic_add_24dp };

        public PageChangeListener(DetailActivity activity, TabLayout layout) {
            super(layout);
            this.activity = activity;

            TypedArray ta = activity.obtainStyledAttributes(new int[]{ R.attr.colorPrimary, R.attr.colorPrimaryDark });
            // Page 1 gets colorPrimary and page 2 gets colorPrimaryDark; a missing attribute
            // leaves 0, which hides the button on that page too.
            activeTints[1] = ta.getResourceId(0, 0);
            activeTints[2] = ta.getResourceId(1, 0);
            ta.recycle();
        }

        @Override
        public void onPageSelected(int i) {
            super.onPageSelected(i);

            // store current progression
            TabPagerAdapter adapter = (TabPagerAdapter)viewPager.getAdapter();
            // Fetches the first page from the adapter; the scroll logic below runs only when that
            // page is a DetailDescriptionFragment.
            Fragment page = adapter.getItem(R.id.pager, 0);
            DetailDescriptionFragment descFrg = (page instanceof DetailDescriptionFragment) ?
                    (DetailDescriptionFragment)page : null;

            if (descFrg != null) {
                // Leaving page 0 saves the scroll position, and coming back to page 0 restores it;
                // for example 0 to 2 saves, 2 to 1 changes nothing, and 1 to 0 restores the value
                // saved earlier.
                if ((currentPage == 0) && (i != 0))
                    lastProgression = (descFrg.webView == null) ? 0 : descFrg.webView.getProgression();
                if ((currentPage != 0) && (i == 0)) {
                    // The value is also stored on the fragment, so it still applies when its
                    // webView has not been created yet.
                    descFrg.progression = lastProgression;
                    if (descFrg.webView != null)
                        descFrg.webView.setProgression(lastProgression);
                }
            }

            // Must be updated after the checks above, because they compare the old page with the
            // new one.
            currentPage = i;

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            boolean useNewWpList = sharedPreferences.getBoolean("useNewWPList", false);

            final FloatingActionButton fabBtn = findViewById(R.id.fabBtn);
            if (!useNewWpList) {
                switch (i) {
                    case 0:
                        // Stops any running swap animation, then shrinks the button over 150 ms
                        // around its centre and lets FabHideListener hide it.
                        fabBtn.clearAnimation();

                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(150);
                        scaleAnimation.setInterpolator(new DecelerateInterpolator());
                        scaleAnimation.setAnimationListener(new FabHideListener(this, fabBtn));
                        fabBtn.startAnimation(scaleAnimation);
                        break;

                    case 1:
                        // A hidden button just grows in; a visible one shrinks, swaps tint and
                        // icon, and grows back.
                        if (fabBtn.getVisibility() == View.GONE)
                            animateFabIn(fabBtn, 1);
                        else
                            animateFabOut(fabBtn, 1);
                        // Each page replaces the click handler, so the button adds a waypoint on
                        // page 1 and prompts for a variable name on page 2.
                        fabBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onAddWaypoint();
                            }
                        });
                        break;

                    case 2:
                        if (fabBtn.getVisibility() == View.GONE)
                            animateFabIn(fabBtn, 2);
                        else
                            animateFabOut(fabBtn, 2);
                        fabBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                promptForName(new AddVariableCallback(DetailActivity.this));
                            }
                        });
                        break;
                }
            }

            // Page help is chosen on every page change, even when the new waypoint list hides the
            // button.
            switch (i) {
                case 0:
                    DbHelpers.showHelp(activity, R.string.help_copy);
                    break;

                case 1:
                    DbHelpers.showHelp(activity, R.string.help_wplist);
                    break;

                case 2:
                    DbHelpers.showHelp(activity, R.string.help_varlist);
                    break;
            }
        }

        public void animateFabIn(final FloatingActionButton fabBtn, final int index) {
            // Clearing first cancels a pending hide, whose end callback could otherwise set the
            // button back to GONE after this makes it visible.
            fabBtn.clearAnimation();
            fabBtn.setVisibility(View.VISIBLE);
            // With no tint for the page the button stays visible but is not restyled or animated.
            if (activeTints[index] == 0)
                return;

            fabBtn.setBackgroundTintList(getResources().getColorStateList(activeTints[index]));
            fabBtn.setImageDrawable(ContextCompat.getDrawable(fabBtn.getContext(), fabIcons[index]));

            // Grows from 20% to full size over 100 ms, scaling around the button's centre.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(100);
            scaleAnimation.setInterpolator(new AccelerateInterpolator());
            fabBtn.startAnimation(scaleAnimation);
        }

        public void animateFabOut(final FloatingActionButton fabBtn, final int index) {
            fabBtn.clearAnimation();
            // Forced visible so the shrink can be seen even if a previous animation left it
            // hidden.
            fabBtn.setVisibility(View.VISIBLE);

            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(150);
            scaleAnimation.setInterpolator(new DecelerateInterpolator());
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                // The tint and icon change only once the button is small, then it grows back; a
                // page with tint 0 ends hidden instead.
                public void onAnimationEnd(Animation animation) {
                    if (activeTints[index] != 0) {
                        fabBtn.setBackgroundTintList(getResources().getColorStateList(activeTints[index]));
                        fabBtn.setImageDrawable(ContextCompat.getDrawable(fabBtn.getContext(), fabIcons[index]));

                        ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(100);
                        scaleAnimation.setInterpolator(new AccelerateInterpolator());
                        fabBtn.startAnimation(scaleAnimation);
                    } else
                        fabBtn.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            fabBtn.startAnimation(scaleAnimation);
        }
    }

    public void showFormulaTypeDialog() {
        FragmentManager mgr = getSupportFragmentManager();
        Fragment fragment = mgr.findFragmentByTag("lldialog");
        // An existing "lldialog" fragment means the dialog is already showing, so a second one is
        // not opened.
        if (fragment == null) {
            FormulaTypeDialogFragment dialog;

            // The dialog mode follows the waypoint's type class; any class not listed falls back
            // to COORDINATES.
            switch(currentWaypoint.getPointType().getTypeClass()) {
                case COORDINATES:
                default:
                    dialog = FormulaTypeDialogFragment.newInstance(
                            PointType.COORDINATES);
                    break;

                case PROJECTION:
                    dialog = FormulaTypeDialogFragment.newInstance(
                            PointType.PROJECTION);
                    break;

                case OFFSET:
                    dialog = FormulaTypeDialogFragment.newInstance(
                            PointType.OFFSET);
                    break;
            }

            dialog.show(mgr, "lldialog");
        }
    }

    @Override
    public void onAddWaypoint() {
        // Asks the cache for a unique identifier, while the visible name comes from a localized
        // string.
        String guid = cache.generateUniqueName(false, false);
        String name = getResources().getString(R.string.text_new_waypoint_name);

        Waypoint waypoint = DbHelpers.createWaypoint(
                PointType.COORDINATES, cache.settings.gccode,
                guid, name);
        // The new waypoint is registered in the shared PointCache before it is added to the cache
        // and synced.
        PointCache.getInstance().addPoint(waypoint);

        cache.addItem(waypoint, true);
        cache.syncEntries();
    }

    @Override
    public void onChoiceSelected(TreeSet<String> result) {
        // Several candidates open a chooser whose answer comes back through onAlternativeSelected;
        // the array keeps the TreeSet's sorted order.
        if (result.size() > 1) {
            FormulaAlternativeDialogFragment dialog = new FormulaAlternativeDialogFragment();
            Bundle args = new Bundle();
            args.putStringArray("formulas", result.toArray(new String[result.size()]));
            dialog.setArguments(args);
            dialog.show(this.getSupportFragmentManager(), "select");
        } else {
            // The set must hold at least one entry, because TreeSet.first throws on an empty set.
            ClipData clip = ClipData.newPlainText("Solver Formula", result.first());
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(clip);
        }
    }

    @Override
    public void onWaypointSelected(Waypoint waypoint) {
        // Must be set before parseCoordinates, because the type dialog and onTypeSelected both
        // read currentWaypoint.
        currentWaypoint = waypoint;
        parseCoordinates(formulaName, waypoint);

        MainDialogFragment wpDialog = (MainDialogFragment)getSupportFragmentManager().findFragmentByTag("wpdialog");
        if (wpDialog != null)
            wpDialog.dismiss();
    }

    @Override
    public void onWpTypeSelected(PointType type) {
        String guid = cache.generateUniqueName(false, false);
        Waypoint waypoint = DbHelpers.createWaypoint(
                type, cache.settings.gccode, guid, "WP " + guid);
        PointCache.getInstance().addPoint(waypoint);

        cache.addItem(waypoint, true);
        // No syncEntries here: parseCoordinates syncs through saveFormula, or later through
        // onTypeSelected when the type dialog opens.
        currentWaypoint = waypoint;
        parseCoordinates(formulaName, waypoint);

        MainDialogFragment wpDialog = (MainDialogFragment)getSupportFragmentManager().findFragmentByTag("wpdialog");
        if (wpDialog != null)
            wpDialog.dismiss();
    }

    @Override
    public void onTypeSelected(FormulaMode mode) {
        // Completes a save that parseCoordinates could not decide, using the stored formulaName
        // and currentWaypoint.
        saveFormula(formulaName, currentWaypoint, mode);

        FormulaTypeDialogFragment typeDialog = (FormulaTypeDialogFragment)
                getSupportFragmentManager().findFragmentByTag("lldialog");
        if (typeDialog != null)
            typeDialog.dismiss();
    }

    public void parseCoordinates(String formula, Waypoint waypoint)
    {
        // Only plain coordinate waypoints get a guess; projection and offset waypoints always open
        // the type dialog.
        if (waypoint.getPointType().getTypeClass() == PointType.COORDINATES) {
            // try to guess the correct projection target by prefix/suffix
            formula = formula.trim();
            // A trailing hemisphere letter is moved to the front; for example "48 12.345 N"
            // becomes "N 48 12.345 " and, after the trim, "N 48 12.345".
            if (formula.matches("^[^SOWEN].*[SOWEN]$"))
                formula = formula.replaceAll("(.*)\\s*([SOWEN])$", "$2 $1").trim();
            // Text starting with W, E or O is saved as longitude and text starting with N or S as
            // latitude; lowercase letters, an empty string or other text open the dialog.
            if (formula.matches("^[WEO].*"))
                saveFormula(formula, waypoint, FormulaMode.LONGITUDE);
            else if (formula.matches("^[NS].*"))
                saveFormula(formula, waypoint, FormulaMode.LATITUDE);
            else
                showFormulaTypeDialog();
        } else {
            // otherwise, ask the user
            showFormulaTypeDialog();
        }
    }

    @Override
    public void onVariableClicked(Series entry) {
        // Overwrites the clicked variable's value with formulaName, whatever it held before.
        entry.spec.value = formulaName;
        cache.syncEntries();

        MainDialogFragment wpDialog = (MainDialogFragment)getSupportFragmentManager().findFragmentByTag("wpdialog");
        if (wpDialog != null)
            wpDialog.dismiss();
    }

    public void saveFormula(String text, Waypoint waypoint, FormulaMode mode) {
        // store the input as formula and source text
        waypoint.getModel(mode).setTextModified(text);
        waypoint.getModel(mode).setText(text);
        // Syncs before the toast, so the change is out even if showing the toast fails.
        cache.syncEntries();

        // and show toast
        Toast.makeText(this, getString(R.string.formula_saved), Toast.LENGTH_SHORT).show();
    }

    public void promptForName(final NameCallback callback)
    {
        // Created fresh on each call, so every prompt starts empty.
        final EditText input = new EditText(this);

        // create dialog for entering variable name
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.label_new_var));
        dialog.setMessage(getResources().getString(R.string.label_new_var_msg));
        dialog.setView(input);

        // save button - pass the entered name on
        dialog.setPositiveButton(getResources().getString(R.string.save),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        Editable value = input.getText();
                        // Passes the text exactly as typed; trimming and duplicate checks are left
                        // to the callback.
                        callback.onNameEntered(value.toString());
                    }
                });

        // cancel button
        dialog.setNegativeButton(getResources().getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    { /* nothing to do */ }
                });

        // finally create dialog
        dialog.create().show();
    }
}
