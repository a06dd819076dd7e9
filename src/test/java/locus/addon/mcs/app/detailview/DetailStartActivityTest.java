/*
 * Drives DetailStartActivity under Robolectric from the intents that start it, and checks what it
 * leaves behind: the cache stored in CacheManager, the activity or dialog it opens next, and the
 * data written back into LocusMapStandIn. setUp resets the fixtures and installs one map point, id
 * 7, which carries cache GC4X2Y and waypoint 014X2Y, so every test starts from the same stored
 * state. Most tests go through start, which runs the full create-to-resume cycle and then drains
 * the main looper, so work the activity posts has finished before anything is asserted.
 */
package locus.addon.mcs.app.detailview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import locus.addon.mcs.R;
import locus.addon.mcs.app.importcache.ImportActivity;
import locus.standin.LocusMapStandIn;
import unnamed.CacheManager;
import unnamed.Fixtures;
import unnamed.FormulaMode;
import unnamed.GeocacheStore;
import unnamed.ProfileGroup;
import unnamed.UnitInfo;
import unnamed.UpdateCacheAction;

@RunWith(RobolectricTestRunner.class)
public class DetailStartActivityTest {
    Context context;

    @Before
    public void setUp() throws Exception {
        context = Fixtures.reset();
        LocusMapStandIn.install(context, "[{\"id\": 7, \"name\": \"Lake\", \"lat\": 50.5, \"lon\": 8.25,"
                + " \"cache\": {\"code\": \"GC4X2Y\", \"name\": \"Lake\", \"listing\": \"<p>x</p>\"},"
                + " \"waypoints\": [{\"code\": \"014X2Y\", \"name\": \"Final\", \"lat\": 0, \"lon\": 0}]}]");
        // no network: the stored listing is looked at instead
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    DetailStartActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume. The looper is idled
        // afterwards because checks on the stored cache or the next intent would otherwise run
        // before the posted work.
        DetailStartActivity activity = Robolectric.buildActivity(DetailStartActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static Intent fromLocus(long id) {
        // Builds the intent the map app sends for its point tools, with the point id in
        // INTENT_EXTRA_ITEM_ID. An id with no installed point, such as -1, reaches the error path
        // instead.
        return new Intent("locus.api.android.INTENT_ITEM_POINT_TOOLS").putExtra("INTENT_EXTRA_ITEM_ID", id);
    }

    @Test
    public void pointFromTheMapAppBecomesACacheAndOpens() {
        DetailStartActivity activity = start(fromLocus(7));
        ProfileGroup cache = CacheManager.getInstance().loadCache("GC4X2Y");
        assertEquals("Lake", cache.settings.title);
        assertEquals(LocusMapStandIn.PACKAGE, cache.settings.locusPackage);
        // The point's latitude 50.5 becomes 50 degrees plus 0.5 × 60 = 30 minutes, hence N 50°
        // 30.000.
        assertEquals("N 50\u00B0 30.000", cache.defaultItem.getModel(FormulaMode.LATITUDE).formula.textModified);
        assertNotNull(cache.findItemByCode("014X2Y"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("GC4X2Y", next.getStringExtra("cache-id"));

        start(fromLocus(-1));
        assertTrue(ShadowToast.showedToast("Wrong INTENT - no point!"));
    }

    @Test
    public void twoInstallationsAskWhichOne() {
        // Installing menion.android.locus next to LocusMapStandIn.PACKAGE gives two map
        // installations. GC1 is stored with a null locusPackage, so the activity cannot pick one
        // itself and must ask.
        PackageInfo free = new PackageInfo();
        free.packageName = "menion.android.locus";
        shadowOf(context.getPackageManager()).installPackage(free);
        CacheManager.getInstance().putCache(new ProfileGroup("GC1", "One", "", 0, null, false));
        org.robolectric.android.controller.ActivityController<DetailStartActivity> controller =
                Robolectric.buildActivity(DetailStartActivity.class, new Intent().putExtra("cache-id", "GC1")).setup();
        // turned while the chooser shows: one chooser is shown again
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // After recreate the fragment manager must hold exactly one fragment, the restored
        // chooser, and not a restored one plus a newly added one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        LocusVersionChooserDialogFragment chooser =
                (LocusVersionChooserDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("ffoo");
        assertEquals(2, chooser.versionAdapter.getCount());
        // Clicking row 1 of the dialog's list must store that entry's package name as the cache's
        // locusPackage.
        shadowOf(((androidx.appcompat.app.AlertDialog) chooser.getDialog()).getListView()).performItemClick(1);
        assertEquals(chooser.versionAdapter.getItem(1).packageName, CacheManager.getInstance().loadCache("GC1").settings.locusPackage);
    }

    @Test
    public void embeddedSolverDataIsOffered() {
        // The listing carries solver data after the solver_json: marker. The last constructor
        // argument is true, and the test later expects the check box to turn checkEmbed off.
        CacheManager.getInstance().putCache(new ProfileGroup("GC2", "Two", "<p>solver_json:{\"GC2\": {\"cname\": \"Two\","
                + " \"waypoints\": [], \"variables\": []}}</p>", 0, LocusMapStandIn.PACKAGE, true));
        DetailStartActivity activity = start(new Intent().putExtra("cache-id", "GC2"));
        assertNotNull(activity.findViewById(R.id.yes_button));
        ((CheckBox) activity.findViewById(R.id.not_again_checkBox)).performClick();
        assertFalse(activity.cache.settings.checkEmbed);
        activity.findViewById(R.id.yes_button).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImportActivity.class.getName(), share.getComponent().getClassName());
        // The JSON is passed on in compact form: the spaces after colons and commas in the listing
        // are gone, while the keys and their order stay.
        assertEquals("{\"GC2\":{\"cname\":\"Two\",\"waypoints\":[],\"variables\":[]}}", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void listingIsFetchedFromTheSetAddress() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler echoes the request path, which shows what the task requested. The %s in
            // the preference is replaced by the cache code, so the path is /GC3.
            byte[] page = ("<p>" + exchange.getRequestURI().getPath() + " solver_json:[]</p>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("listingUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/%s").commit();
            unnamed.NetworkCheckTask task = new unnamed.NetworkCheckTask(
                    android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("listingUrl", null));
            // doInBackground is called directly on the test thread, so the fetch runs
            // synchronously and its returned text can be compared.
            assertEquals("<p>/GC3 solver_json:[]</p>", task.doInBackground("GC3"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void solvedWaypointsGoBackToTheMapApp() {
        LocusMapStandIn.POINTS.get(7L).data.units.get(0).enabled = true;
        start(fromLocus(7));
        ProfileGroup cache = CacheManager.getInstance().loadCache("GC4X2Y");
        // The latitude uses variable A in its minutes. syncEntries then creates the entry A, and
        // its value 2 makes the formula read N 50° 12.000.
        cache.findItemByCode("014X2Y").getModel(FormulaMode.LATITUDE).setTextModified("N 50\u00B0 1A.000");
        cache.findItemByCode("014X2Y").getModel(FormulaMode.LONGITUDE).setTextModified("E 008\u00B0 15.000");
        cache.syncEntries();
        cache.findEntryByName("A").spec.value = "2";
        // A fresh GeocacheStore compares the cache with what was imported, and the edited waypoint
        // makes it report MODIFIED.
        GeocacheStore.instance = new GeocacheStore(context);
        assertEquals(GeocacheStore.SyncStatus.MODIFIED, GeocacheStore.instance.checkGeocache(cache));

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("cache-id", "GC4X2Y")).setup().get();
        new UpdateCacheAction(detail).onClick(null);
        UnitInfo unit = LocusMapStandIn.POINTS.get(7L).data.units.get(0);
        // 12 minutes are 12/60 = 0.2 degrees, so the written latitude is 50.2. The longitude E
        // 008° 15.000 gives 8 + 15/60 = 8.25.
        assertEquals(50 + 12 / 60.0, unit.latitude, 1e-9);
        assertEquals(8.25, unit.longitude, 1e-9);
        assertTrue(unit.enabled);
        assertTrue(cache.getTimestamp() > 0);
    }
}
