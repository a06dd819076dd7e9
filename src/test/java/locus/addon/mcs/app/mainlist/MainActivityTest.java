/*
 * Robolectric tests of the main cache list: the first start with its changelog dialog, rows and
 * the search filter, opening a cache, selection and its action mode, sharing, delete with undo,
 * and the round trip through the import screen. Each test starts from Fixtures.reset and from a
 * package manager that also lists a second app accepting text/json. The list helper lays the
 * RecyclerView out at a fixed size, because without a layout pass it has no child rows to click or
 * read. Delayed work runs by idling the main looper, in some tests with the clock advanced.
 */
package locus.addon.mcs.app.mainlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import locus.addon.mcs.R;
import locus.addon.mcs.app.activity.HelpActivity;
import locus.addon.mcs.app.detailview.DetailStartActivity;
import locus.addon.mcs.app.importcache.ImportActivity;
import locus.addon.mcs.app.mainlist.fragment.MainCacheListFragment;
import unnamed.CacheManager;
import unnamed.Fixtures;
import unnamed.ProfileGroup;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        // a second app that takes JSON, beside the import of this one
        android.content.ComponentName mail = new android.content.ComponentName("org.example.mail", "org.example.mail.Send");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/json");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
    }

    MainActivity start() {
        // Idling after setup lets posted work, such as loading the list or showing the changelog,
        // finish before the test looks at views.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static RecyclerView list(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.cachelist);
        // A measure and layout pass at 480 by 800 pixels makes the RecyclerView bind its visible
        // rows; getChildAt returns rows only after this, so it is repeated after the data changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void startsToTheEmptyViewAndShowsTheChangelogOnce() {
        MainActivity activity = start();
        assertNotNull(activity.findViewById(R.id.no_caches_txt));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The changelog is a WebView inside the dialog; the check only looks for a known text in
        // the HTML it was given.
        android.webkit.WebView changes = (android.webkit.WebView) shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getView();
        assertTrue(shadowOf(changes).getLastLoadDataWithBaseURL().data.contains("Version 0.74"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog records that the changelog was seen; ShadowDialog.reset clears the
        // latest dialog, so a null after the second start means none was shown again.
        ShadowLooper.idleMainLooper();
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void showsOneRowPerCacheAndFilters() {
        Fixtures.sampleCache();
        // A second cache whose title does not contain "myst", so the filter must drop exactly one
        // of the two rows.
        CacheManager.getInstance().putCache(new ProfileGroup("GC999", "Other", "", 0, null, true));
        MainActivity activity = start();
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.search_box)).setText("myst");
        // The typed text "myst" matches the title "Mystery" despite the capital letter and is
        // stored under mainListFilterBy in the default preferences.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        // Laid out again because the filtered adapter rebinds its rows.
        list = list(activity);
        assertEquals("GC12AB", ((TextView) list.getChildAt(0).findViewById(R.id.listcache_gccode)).getText().toString());
        assertEquals("myst", PreferenceManager.getDefaultSharedPreferences(activity).getString("mainListFilterBy", ""));
    }

    @Test
    public void tappingARowOpensTheCache() {
        Fixtures.sampleCache();
        MainActivity activity = start();
        list(activity).getChildAt(0).performClick();
        // A row click starts DetailStartActivity with the cache code in the cache-id extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailStartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("GC12AB", next.getStringExtra("cache-id"));
    }

    @Test
    public void deletedCachesGoUnlessUndone() throws Exception {
        Fixtures.sampleCache();
        // The controller is taken through pause, stop, restart and resume before use, so the list,
        // selection, share and delete are checked after the screen comes back.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // left and back again
        controller.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        MainCacheListFragment fragment = (MainCacheListFragment) activity.cacheListFragment;
        // A long press selects the row and starts the action mode that holds Share and Delete.
        list(activity).getChildAt(0).performLongClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(fragment.actionMode);
        // The share intent carries the export URI as EXTRA_STREAM and grants read permission so
        // the receiving app can open it through the provider.
        Intent shared = share(activity, fragment);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/json", shared.getType());
        assertEquals("content://locus.addon.mcs/json/GC12AB", shared.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        MenuItem delete = fragment.actionMode.getMenu().findItem(R.id.delete);
        // Deleting takes the row out of the adapter at once; the cache leaves the manager only
        // after the clock moves on ten seconds without undo, and the empty view then shows.
        fragment.actionModeCallback.onActionItemClicked(fragment.actionMode, delete);
        assertEquals(0, list(activity).getAdapter().getItemCount());
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(CacheManager.getInstance().cachesByCode.get("GC12AB"));
        assertNotNull(activity.findViewById(R.id.no_caches_txt));
    }

    @Test
    public void checkboxSelectsAndDeselects() {
        Fixtures.sampleCache();
        MainActivity activity = start();
        MainCacheListFragment fragment = (MainCacheListFragment) activity.cacheListFragment;
        // Ticking the checkbox starts the action mode; unticking the only selected row ends it,
        // leaving actionMode null.
        list(activity).getChildAt(0).findViewById(R.id.listcache_checkbox).performClick();
        assertNotNull(fragment.actionMode);
        list(activity).getChildAt(0).findViewById(R.id.listcache_checkbox).performClick();
        assertNull(fragment.actionMode);
    }

    @Test
    public void undoBringsTheCacheBack() {
        Fixtures.sampleCache();
        MainActivity activity = start();
        MainCacheListFragment fragment = (MainCacheListFragment) activity.cacheListFragment;
        list(activity).getChildAt(0).performLongClick();
        MenuItem delete = fragment.actionMode.getMenu().findItem(R.id.delete);
        fragment.actionModeCallback.onActionItemClicked(fragment.actionMode, delete);
        // Tapping the Snackbar action undoes the delete; even after ten seconds the row and the
        // cache in the manager remain.
        fragment.deleter.getSnackBar().getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertNotNull(CacheManager.getInstance().cachesByCode.get("GC12AB"));
    }

    /** Taps Share in the selection bar and the first target it offers: the intent sent. */
    static Intent share(MainActivity activity, MainCacheListFragment fragment) {
        // The share item's action view is a chooser whose expand button opens a popup list of
        // targets; the first entry is tapped and the started activity is returned.
        fragment.shareMenuItem.getActionView().findViewById(androidx.appcompat.R.id.expand_activities_button).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.ListView targets = (android.widget.ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(targets).performItemClick(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cachePickedInTheImportShowsOnReturn() throws Exception {
        // Serves documents under the "documents" authority; the picked URI below names the path of
        // the test resource caches.json.
        Robolectric.setupContentProvider(locus.addon.mcs.Start.Documents.class, "documents");
        Fixtures.sampleCache();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        MainActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.start_import_activity);
        // Taken from the request for result so the same intent can be matched when the result is
        // delivered back to MainActivity.
        Intent importIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The main activity is stopped while the import runs, as it is when the import screen
        // covers it.
        controller.pause().stop();

        ImportActivity importer = Robolectric.buildActivity(ImportActivity.class, importIntent).setup().get();
        // Started without data, ImportActivity opens the document picker; receiveResult then
        // delivers the chosen file as the picker's result.
        Intent picker = shadowOf(importer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(importer).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://documents/src/test/resources/caches.json")));
        ShadowLooper.idleMainLooper();
        importer.findViewById(R.id.import_all_button).performClick();
        // Waiting on the load task and idling again lets the import finish before the importer is
        // closed.
        importer.viewModel.loadTask.get();
        ShadowLooper.idleMainLooper();
        importer.finish();

        controller.restart();
        // Restart, then the RESULT_OK result, then resume: the result arrives before the list
        // shows again, which must then hold the imported GC5Q1X besides GC12AB.
        shadowOf(activity).receiveResult(importIntent, android.app.Activity.RESULT_OK, null);
        controller.resume();
        ShadowLooper.idleMainLooper();
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        // The codes of all rows are gathered so a failing assertion prints what the list did show.
        String codes = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            codes += ((TextView) list.getChildAt(i).findViewById(R.id.listcache_gccode)).getText() + " ";
        }
        assertTrue(codes, codes.contains("GC5Q1X"));
    }

    @Test
    public void menuOpensHelpAndImport() {
        MainActivity activity = start();
        Menu menu = shadowOf(activity).getOptionsMenu();
        MenuItem help = null;
        for (int i = 0; i < menu.size(); i++) {
            // Help is found by its title; it carries an explicit intent for HelpActivity, and
            // onOptionsItemSelected returning false leaves that intent to the framework to start.
            if (menu.getItem(i).getTitle().equals(activity.getString(R.string.actionbar_help))) {
                help = menu.getItem(i);
            }
        }
        assertEquals(HelpActivity.class.getName(), help.getIntent().getComponent().getClassName());
        assertFalse(activity.onOptionsItemSelected(help));
        shadowOf(activity).clickMenuItem(R.id.start_import_activity);
        assertEquals(ImportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
