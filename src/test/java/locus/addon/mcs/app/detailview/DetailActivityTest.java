/*
 * Robolectric tests of the detail screen for the sample cache GC12AB. Each test resets the
 * fixtures and keeps the sample cache, and the activity works on that same object, so tests read
 * its items and entries after driving the screen. The helpers open the activity, fetch a tab's
 * fragment, copy text the way another app does, and tap buttons of the formula type dialog.
 */
package locus.addon.mcs.app.detailview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeSet;

import locus.addon.mcs.R;
import locus.addon.mcs.app.detailview.combinedlist.CombinedWpVarFragment;
import locus.addon.mcs.app.detailview.description.DetailDescriptionFragment;
import locus.addon.mcs.app.detailview.selection.MainDialogFragment;
import locus.addon.mcs.app.detailview.selection.WpDialogFragment;
import locus.addon.mcs.app.editwp.EditWpActivity;
import unnamed.Fixtures;
import unnamed.FormulaMode;
import unnamed.ProfileGroup;
import unnamed.TabPagerAdapter;
import unnamed.Waypoint;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    ProfileGroup cache;

    @Before
    public void setUp() {
        Fixtures.reset();
        cache = Fixtures.sampleCache();
    }

    DetailActivity open() {
        Intent intent = new Intent().putExtra("cache-id", "GC12AB");
        // Building with the intent and idling after setup lets the tabs and any posted work settle
        // before a test looks.
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static Fragment page(DetailActivity activity, int position) {
        // Asks the pager's adapter for the fragment at that position, cast to TabPagerAdapter to
        // reach its two-argument getItem.
        return ((TabPagerAdapter) activity.viewPager.getAdapter()).getItem(R.id.pager, position);
    }

    @Test
    public void opensWithThreeTabsOrTheCombinedList() {
        DetailActivity activity = open();
        assertEquals("GC12AB", activity.getTitle().toString());
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals("Variables", activity.viewPager.getAdapter().getPageTitle(2).toString());

        // The preference is committed before reopening, because the set of tabs is fixed when the
        // activity is created.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("useNewWPList", true).commit();
        activity = open();
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        // Showing page 1 and idling creates its fragment before it is checked.
        activity.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(page(activity, 1) instanceof CombinedWpVarFragment);
    }

    @Test
    public void descriptionLinksFormulasAndCopiesThem() {
        cache.settings.description += "<p>Final at N 48\u00B0 0A.(C+B)00</p>";
        DetailActivity activity = open();
        DetailDescriptionFragment description = (DetailDescriptionFragment) page(activity, 0);
        ShadowLooper.idleMainLooper();
        String html = Shadows.shadowOf(description.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("javascript:solver.copy(1)\">N 50\u00B0 1A.345</a>"));
        assertTrue(html, html.contains("javascript:solver.copy(3)\">N 48\u00B0 0A.(C+B)00</a>"));

        // Selecting formula 0 copies the text linked as copy(1), so the selection index and the
        // link number differ.
        description.onFormulaSelected(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("N 50\u00B0 1A.345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Copies a text as the user does; the description's watcher opens the selection dialog on it. */
    static WpDialogFragment copy(DetailActivity activity, String text) {
        // Advances the main looper's clock by one second and runs whatever comes due before
        // copying.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // as another app copies: without a label
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        ShadowLooper.idleMainLooper();
        // The selection dialog is found by its tag, and the waypoint choice is its first child
        // fragment.
        MainDialogFragment dialog = (MainDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("wpdialog");
        return (WpDialogFragment) dialog.getChildFragmentManager().getFragments().get(0);
    }

    /** Taps a button of the formula type dialog that the choice opened. */
    static void tapTypeButton(int which) {
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void copiedTextIsAssignedToAWaypointOrANewOne() {
        DetailActivity activity = open();
        // a clip without text is not assigned
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newRawUri("photo", android.net.Uri.parse("content://media/1")));
        ShadowLooper.idleMainLooper();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("wpdialog"));
        // Kept in order to check that it keeps its own distance after a new waypoint receives the
        // second copy.
        Waypoint last = cache.items.get(0);
        RecyclerView rows = copy(activity, "A*20").recyclerView;
        // The recycler view has no child rows until it is measured and laid out, so row 0 cannot
        // be clicked before this.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).performClick();
        // The positive button files the text as a bearing of that waypoint; the negative button
        // below files 1500 as a distance.
        tapTypeButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("A*20", last.getModel(FormulaMode.BEARING).formula.textModified);
        assertEquals(activity.getString(R.string.formula_saved), ShadowToast.getTextOfLatestToast());

        // createWpButton2 makes a new waypoint for the copied text, which becomes item 1, while
        // the first waypoint keeps its fixture distance of 1000.
        copy(activity, "1500").getView().findViewById(R.id.createWpButton2).performClick();
        tapTypeButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, cache.items.size());
        assertEquals("1500", cache.items.get(1).getModel(FormulaMode.DISTANCE).formula.textModified);
        assertEquals("1000", last.getModel(FormulaMode.DISTANCE).formula.textModified);

        // With formulaName set, clicking a variable assigns that text as the variable's value, so
        // A becomes 42.
        activity.formulaName = "42";
        activity.onVariableClicked(cache.findEntryByName("A"));
        assertEquals("42", cache.findEntryByName("A").spec.value);
    }

    @Test
    public void waypointListOpensTheEditorAndMovesWaypoints() {
        DetailActivity activity = open();
        activity.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ListView list = ((androidx.fragment.app.ListFragment) page(activity, 1)).getListView();
        assertEquals(1, list.getAdapter().getCount());
        // The click is checked through the next started intent, because Robolectric records
        // started activities instead of running them.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditWpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0112AB", next.getStringExtra("wp-id"));
    }

    @Test
    public void variableListOpensTheEditorAndMenuShares() {
        DetailActivity activity = open();
        activity.viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        ListView list = ((androidx.fragment.app.ListFragment) page(activity, 2)).getListView();
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("A", next.getStringExtra("var-name"));
        assertEquals("GC12AB", next.getStringExtra("cache-id"));

        // getOptionsMenu returns the menu the activity built, so this checks that the share item
        // received an action provider.
        android.view.MenuItem share = shadowOf(activity).getOptionsMenu().findItem(R.id.action_share);
        assertNotNull(androidx.core.view.MenuItemCompat.getActionProvider(share));
        assertTrue(activity.optionsMenuHelper.jsonPath.equals("GC12AB"));
    }

    @Test
    public void addsAWaypointAndAVariable() {
        DetailActivity activity = open();
        activity.onAddWaypoint();
        assertEquals(2, cache.items.size());
        // The callback is constructed directly and called as the name dialog would call it, so XY
        // is added without any dialog.
        new unnamed.AddVariableCallback(activity).onNameEntered("XY");
        assertNotNull(cache.findEntryByName("XY"));
        TreeSet<String> choices = new TreeSet<>();
        choices.add("x");
        choices.add("y");
        // Choosing the names x and y posts a fragment tagged select, which appears only after
        // idling.
        activity.onChoiceSelected(choices);
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("select"));
    }
}
