/*
 * Shared test setup: reset closes the open database and clears the singleton instances of the
 * database and the managers, so the next getInstance call builds them afresh from the database
 * file. sampleCache puts one known cache into the in-memory managers; tests that need it on disk
 * call CacheManager.saveAll afterwards.
 */
package unnamed;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import locus.addon.mcs.database.AppDatabase;

/**
 * Test helper: a fresh database and managers (the statics outlive a test), and a sample cache.
 */
public final class Fixtures {
    private Fixtures() {
    }

    public static Context reset() {
        // Closed first so the file is released before the next instance opens it or a test deletes
        // it.
        if (AppDatabase.instance != null && AppDatabase.instance.isOpen()) {
            AppDatabase.instance.close();
        }
        AppDatabase.instance = null;
        CacheManager.instance = null;
        PointCache.instance = null;
        SolverCache.instance = null;
        GeocacheStore.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        // Opened at once so every test begins with the database created or upgraded.
        AppDatabase.getInstance(context);
        return context;
    }

    /**
     * GC12AB "Mystery": header waypoint N 50° 1A.345 E 008° 12.000, a final projected from it by
     * bearing A*10 and distance 1000, variable A = 12 with a digit sum step.
     */
    public static ProfileGroup sampleCache() {
        ProfileGroup cache = new ProfileGroup("GC12AB", "Mystery", "<p>Start at N 50\u00B0 1A.345 E 008\u00B0 12.000</p>", 0, null, true);
        Waypoint header = DbHelpers.createWaypoint(PointType.COORDINATES, "GC12AB", "GC12AB", "Start");
        header.record.isHeader = true;
        header.getModel(FormulaMode.LATITUDE).setTextModified("N 50\u00B0 1A.345");
        header.getModel(FormulaMode.LONGITUDE).setTextModified("E 008\u00B0 12.000");
        Waypoint last = DbHelpers.createWaypoint(PointType.PROJECTION, "GC12AB", "0112AB", "Final");
        // The parent is the header's code, the point the projection starts from.
        last.setParent("GC12AB");
        last.getModel(FormulaMode.BEARING).setTextModified("A*10");
        last.getModel(FormulaMode.DISTANCE).setTextModified("1000");
        for (Waypoint point : new Waypoint[] {header, last}) {
            // Each waypoint goes into PointCache and into the cache; the header is the one later
            // read back as defaultItem.
            PointCache.getInstance().addPoint(point);
            cache.addItem(point, true);
        }
        Series a = cache.addEntry("A", false);
        a.spec.value = "12";
        // The digit sum step turns the value 12 into 1+2 = 3.
        a.addStep(new CalcModel(VariableFunction.QSUM, a), true);
        CacheManager.getInstance().putCache(cache);
        return cache;
    }
}
