/*
 * Exercises CombinedWpVarFragment, the list on the second page of DetailActivity that shows each
 * waypoint followed by the variables it uses. setUp adds a second waypoint, 0212AB, to the sample
 * cache GC12AB and stores the useNewWPList preference before the activity is built. It then
 * switches the pager to page 1 and idles the looper so the fragment exists. Tests either call the
 * fragment's callbacks directly or send simulated touches to its RecyclerView. Several tests check
 * persistence by stopping the activity, resetting the fixtures and loading the cache again.
 */
package locus.addon.mcs.app.detailview.combinedlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import locus.addon.mcs.R;
import locus.addon.mcs.app.detailview.DetailActivity;
import unnamed.CacheManager;
import unnamed.CombinedVarItem;
import unnamed.Fixtures;
import unnamed.ProfileGroup;
import unnamed.TabPagerAdapter;
import unnamed.Waypoint;
import unnamed.WaypointCoordsItem;

@RunWith(RobolectricTestRunner.class)
public class CombinedWpVarFragmentTest {
    ProfileGroup cache;
    ActivityController<DetailActivity> controller;
    DetailActivity activity;
    CombinedWpVarFragment fragment;

    @Before
    public void setUp() {
        Fixtures.reset();
        cache = Fixtures.sampleCache();
        Waypoint second = unnamed.DbHelpers.createWaypoint(unnamed.PointType.COORDINATES, "GC12AB", "0212AB", "Other");
        unnamed.PointCache.getInstance().addPoint(second);
        cache.addItem(second, true);
        // commit writes the value synchronously, so it is already stored when the activity is
        // built on the next line.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("useNewWPList", true).commit();
        controller = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("cache-id", "GC12AB")).setup();
        activity = controller.get();
        activity.viewPager.setCurrentItem(1);
        // Idling lets the page change finish, so the page 1 fragment has a view when the tests
        // look it up.
        ShadowLooper.idleMainLooper();
        fragment = (CombinedWpVarFragment) ((TabPagerAdapter) activity.viewPager.getAdapter()).getItem(R.id.pager, 1);
    }

    /**
     * The RecyclerView attaches child views only when it is laid out, so each call measures and
     * lays it out at a fixed 480 by 800 pixels. The returned child is counted from the top of the
     * visible list.
     */
    View row(int position) {
        RecyclerView list = fragment.getView().findViewById(R.id.combined_wp_var_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // a frame: the drag helper drops its ended animations when the list draws
        list.draw(new android.graphics.Canvas());
        return list.getChildAt(position);
    }

    @Test
    public void listsWaypointsWithTheirVariables() {
        // There are three rows: the first waypoint 0112AB, its variable A, and the added waypoint
        // 0212AB.
        assertEquals(3, fragment.adapter.getItemCount());
        IItem first = fragment.adapter.getItem(0);
        assertTrue(first instanceof WaypointCoordsItem);
        assertTrue(fragment.adapter.getItem(1) instanceof CombinedVarItem);
        TextView lat = row(0).findViewById(R.id.listwp_lat);
        assertEquals("N 50\u00B0 13.812", lat.getText().toString());
        assertEquals(activity.getColor(R.color.green), lat.getCurrentTextColor());

        // names of the same letters keep rows of their own
        unnamed.CacheCodeTree.CacheCodeNodeFactory rows = new unnamed.CacheCodeTree.CacheCodeNodeFactory(cache.entries);
        assertTrue(rows.intercept(new unnamed.Series("GC12AB", "AB", "", "", false)).getIdentifier()
                != rows.intercept(new unnamed.Series("GC12AB", "BA", "", "", false)).getIdentifier());
    }

    @Test
    public void inlineValueEditRecomputesTheWaypoint() {
        CombinedVarItem variable = (CombinedVarItem) fragment.adapter.getItem(1);
        // Calling onValueChanged directly stands for an inline edit of row 1 and must write the
        // value into entry A at once. The looper is then idled so the waypoint's recomputed
        // coordinates are in place before the copy.
        fragment.onValueChanged("5", variable);
        assertEquals("5", cache.findEntryByName("A").spec.value);
        ShadowLooper.idleMainLooper();
        // The popup menu acts on the waypoint whose identifier is in selectedWaypointId, so that
        // field is set to row 0's identifier before the menu item is sent.
        fragment.selectedWaypointId = fragment.adapter.getItem(0).getIdentifier();
        fragment.onMenuItemClick(new RoboMenuItem(R.id.popup_wpt_copycoords));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("N 50\u00B0 15.692, E 008\u00B0 12.647", copied);
    }

    @Test
    public void buttonsAddAWaypointAndAskForAVariable() {
        fragment.getView().findViewById(R.id.createWpButton).performClick();
        // The setUp cache holds two waypoints, so the button makes three. The variable button only
        // opens an AlertDialog.
        assertEquals(3, cache.items.size());
        fragment.getView().findViewById(R.id.createVarButton).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
    }

    /** Sends one touch event to the list at the given height. */
    static void touch(RecyclerView list, int action, float y) {
        // downTime 0 and x 100 stay fixed, and only the action and the height vary. x = 100 falls
        // inside the 480-pixel-wide rows.
        android.view.MotionEvent event = android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, 100, y, 0);
        list.dispatchTouchEvent(event);
        // The event is recycled after dispatch because MotionEvent.obtain takes it from a shared
        // pool.
        event.recycle();
    }

    /** Long-presses the row at from, drags it to to and lets go. */
    void drag(float from, float to) {
        RecyclerView list = (RecyclerView) row(0).getParent();
        touch(list, android.view.MotionEvent.ACTION_DOWN, from);
        // Idling for one second after the down event lets the long-press timeout run out, which
        // starts the drag on the touched row.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Laying the list out between events lets the drag helper work from the current row
        // positions.
        row(0);
        touch(list, android.view.MotionEvent.ACTION_MOVE, to);
        touch(list, android.view.MotionEvent.ACTION_MOVE, to);
        row(0);
        touch(list, android.view.MotionEvent.ACTION_UP, to);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void dragReordersTheWaypoints() {
        // y is half a row height, the centre of the first row. Adding a row's top to it gives the
        // centre of that row.
        float y = row(0).getHeight() / 2f;
        // a long-press on the other waypoint let go in place keeps every row
        drag(row(2).getTop() + y, row(2).getTop() + y);
        assertEquals(3, fragment.adapter.getItemCount());

        // the unfolded waypoint dragged below the other one
        drag(y, y + row(1).getTop() + 20);
        assertEquals(3, fragment.adapter.getItemCount());
        // After the drop, 0212AB is first and 0112AB second. Variable A now sits at position 2,
        // still directly under its waypoint.
        assertEquals("0212AB", ((TextView) row(0).findViewById(R.id.listwp_gccode)).getText().toString());
        assertEquals("0112AB", ((TextView) row(1).findViewById(R.id.listwp_gccode)).getText().toString());
        assertTrue(fragment.adapter.getItem(2) instanceof CombinedVarItem);

        // Stopping the activity stores the new order. The cache is then loaded again after
        // Fixtures.reset, so the check reads the stored order and not the object in memory.
        controller.pause().stop();
        Fixtures.reset();
        assertEquals("0212AB", CacheManager.getInstance().loadCache("GC12AB").items.get(0).record.gcCode);
    }

    @Test
    public void aWaypointDropsOnWaypointsOnly() {
        // Only one waypoint stays in cache.items, and a new variable Z is added, so the drag below
        // can end only on a variable row.
        cache.removeItem(cache.findItemByCode("0212AB"));
        cache.addEntry("Z", false);
        cache.syncEntries();
        float y = row(0).getHeight() / 2f;
        drag(y, y + row(2).getTop() + 20);
        assertEquals(4, fragment.adapter.getItemCount());
        // Dropping on a variable row changes nothing: four rows remain and 0112AB stays first in
        // cache.items.
        assertEquals("0112AB", cache.items.get(0).record.gcCode);
    }

    @Test
    public void menuDeletesAWaypoint() {
        // Saving first puts the waypoint into storage, so the reload at the end shows the delete
        // reached storage too.
        CacheManager.getInstance().saveAll();
        fragment.selectedWaypointId = fragment.adapter.getItem(0).getIdentifier();
        fragment.onMenuItemClick(new RoboMenuItem(R.id.popup_wpt_delete));
        // Ten seconds of looper time let the delete's posted work finish.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(cache.findItemByCode("0112AB"));
        CacheManager.getInstance().saveAll();
        Fixtures.reset();
        assertNull(CacheManager.getInstance().loadCache("GC12AB").findItemByCode("0112AB"));
    }
}
