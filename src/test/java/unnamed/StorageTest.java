/*
 * Robolectric tests of persistence through AppDatabase: data is built with Fixtures, written with
 * CacheManager.saveAll and read back after reopen, which drops the database and manager singletons
 * so loadCache must go to the file. The tests cover a whole cache round trip, updates in place,
 * removal from every table, and a migration from a hand-made older schema. The database is closed
 * after each test so the next reset starts clean.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import locus.addon.mcs.database.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    Context context;

    @Before
    public void open() {
        // The application context also names the database file that upgradeKeepsData deletes.
        context = RuntimeEnvironment.getApplication();
        reopen();
    }

    @After
    public void close() {
        AppDatabase.instance.close();
    }

    /** What a new process does: the database and the managers are built anew from the file. */
    void reopen() {
        // Since reset clears CacheManager and PointCache as well, nothing held in memory survives;
        // every check after it reads what was saved.
        Fixtures.reset();
    }

    @Test
    public void cachePersistsWhole() {
        Fixtures.sampleCache();
        CacheManager.getInstance().saveAll();
        reopen();

        // One row in caches, and loadCache rebuilds the header, the projection with its parent and
        // formulas, and variable A with its step.
        List<ProfileGroup> all = CacheManager.getInstance().getAllCaches();
        assertEquals(1, all.size());
        ProfileGroup cache = CacheManager.getInstance().loadCache("GC12AB");
        assertEquals("Mystery", cache.settings.title);
        assertTrue(cache.settings.description.startsWith("<p>Start at"));
        assertEquals("Start", cache.defaultItem.record.name);
        Waypoint last = cache.findItemByCode("0112AB");
        assertEquals(PointType.PROJECTION, last.getPointType());
        assertEquals("GC12AB", last.getParent().record.gcCode);
        assertEquals("A*10", last.getModel(FormulaMode.BEARING).formula.textModified);
        assertEquals("1000", last.getModel(FormulaMode.DISTANCE).formula.textModified);
        assertEquals("N 50\u00B0 1A.345", cache.defaultItem.getModel(FormulaMode.LATITUDE).formula.textModified);
        Series a = cache.findEntryByName("A");
        assertEquals("12", a.spec.value);
        assertEquals(1, a.steps.size());
        assertEquals(VariableFunction.QSUM, a.steps.get(0).getFunctionType());
    }

    @Test
    public void changesAreUpdatedNotDuplicated() throws Exception {
        ProfileGroup cache = Fixtures.sampleCache();
        // Saving twice with changes in between must update the existing rows: after reopen there
        // is one entry, A is 99, and its digit sum step gives 9+9 = 18.
        CacheManager.getInstance().saveAll();
        cache.findEntryByName("A").spec.value = "99";
        cache.findItemByCode("0112AB").record.name = "Renamed";
        CacheManager.getInstance().saveAll();
        reopen();

        cache = CacheManager.getInstance().loadCache("GC12AB");
        assertEquals("99", cache.findEntryByName("A").spec.value);
        assertEquals("Renamed", cache.findItemByCode("0112AB").record.name);
        assertEquals(1, cache.entries.size());
        assertEquals(18.0, cache.findEntryByName("A").evaluate(cache.entries), 1e-9);
    }

    @Test
    public void deletedCacheIsGoneWithItsRows() {
        Fixtures.sampleCache();
        CacheManager.getInstance().saveAll();
        CacheManager manager = CacheManager.getInstance();
        // Loaded from the manager so the removed object is the one it holds; saveAll then has to
        // delete the stored rows.
        manager.removeCache(manager.loadCache("GC12AB"));
        manager.saveAll();
        reopen();

        assertNull(CacheManager.getInstance().loadCache("GC12AB"));
        // All five tables must be empty, so removing a cache also clears its points, formulas,
        // variables and steps.
        for (String table : new String[] {"caches", "points", "formulas", "variables", "variable_functions"}) {
            try (Cursor cursor = AppDatabase.instance.query("SELECT * FROM " + table, null)) {
                assertEquals(table, 0, cursor.getCount());
            }
        }
    }

    @Test
    public void upgradeKeepsData() {
        AppDatabase.instance.close();
        // Closed and deleted so the helper below creates the older database under the same name.
        context.deleteDatabase("locusmcs.db");
        // a version 16 database: no locusPackage yet, sorting in steps of one
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(context).name("locusmcs.db")
                        .callback(new SupportSQLiteOpenHelper.Callback(16) {
                            @Override
                            public void onCreate(SupportSQLiteDatabase db) {
                                // Tables are created as at schema 16 and the locusPackage column
                                // is dropped to match it; one cache with a header point is
                                // inserted with sorting 2.
                                new AppDatabaseDelegate(null, 16).createAllTables(db);
                                db.execSQL("ALTER TABLE caches DROP COLUMN locusPackage");
                                db.execSQL("INSERT INTO caches (gccode, title, locusid, check_embed) VALUES ('GC1', 'Old', 5, 1)");
                                db.execSQL("INSERT INTO points (cachecode, type, gccode, final, isHeader, locusid, name, sorting) "
                                        + "VALUES ('GC1', 'c', 'WP1', 0, 1, 0, 'Start', 2)");
                            }

                            // Left empty because this helper only ever creates a new file at
                            // version 16.
                            @Override
                            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        }).build());
        // Opening once runs onCreate and stamps the file with version 16; closing releases it for
        // AppDatabase.
        helper.getWritableDatabase();
        helper.close();
        // Already closed above, so the instance is cleared directly rather than closed again by
        // reset.
        AppDatabase.instance = null;
        reopen();

        ProfileGroup cache = CacheManager.getInstance().loadCache("GC1");
        assertEquals("Old", cache.settings.title);
        assertTrue(cache.defaultItem.record.isHeader);
        try (Cursor cursor = AppDatabase.instance.query("SELECT sorting FROM points", null)) {
            cursor.moveToFirst();
            // The migration scales sorting by ten, so the stored 2 reads back as 20, while the
            // cache title and header flag survive.
            assertEquals(20, cursor.getInt(0));
        }
    }
}
