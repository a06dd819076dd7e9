/*
 * Application subclass that does one-time process setup: it opens the database singleton
 * (AppDatabase.getUnnamedInstance when the Espresso class is on the classpath, getInstance
 * otherwise), creates the CacheManager and PointCache singletons, and fills each VariableFunction
 * constant's displayName and shortName from string resources. Static helpers build explicit
 * intents for the detail, variable-edit, waypoint-edit and import activities. A lazily computed,
 * cached check reports whether Espresso is present.
 */
package locus.addon.mcs.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import locus.addon.mcs.app.detailview.DetailStartActivity;
import locus.addon.mcs.app.editvar.EditVarActivity;
import locus.addon.mcs.app.editwp.EditWpActivity;
import locus.addon.mcs.app.importcache.ImportActivity;
import locus.addon.mcs.database.AppDatabase;

import unnamed.CacheManager;
import unnamed.PointCache;
import unnamed.VariableFunction;

/**
 * Main application class for MCS
 */
public class MCSApplication extends Application {

    /**
     * Null until the first isEspressoAvailable call, which stores the class-lookup result here so
     * later calls skip the reflection.
     */
    public static AtomicBoolean espressoAvailable;

    public static Intent createDetailIntent(Activity activity) {
        return new Intent(activity, DetailStartActivity.class);
    }

    public static Intent createEditVarIntent(Activity activity) {
        return new Intent(activity, EditVarActivity.class);
    }

    public static Intent createEditWpIntent(Activity activity) {
        return new Intent(activity, EditWpActivity.class);
    }

    public static Intent createImportIntent(Activity activity) {
        return new Intent(activity, ImportActivity.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (isEspressoAvailable()) {
            AppDatabase.getUnnamedInstance(getApplicationContext());
        } else {
            AppDatabase.getInstance(getApplicationContext());
        }
        CacheManager.getInstance();

        // initialize cache
        PointCache.getInstance();

        // initialize translations
        Context context = getApplicationContext();
        // Copies localized text into the enum constants once per process so code without a Context
        // can read the names; nameRes and shortNameRes must be valid string resource ids or
        // getText throws.
        for (VariableFunction function : VariableFunction.values()) {
            String displayName = context.getText(function.nameRes).toString();
            String shortName = context.getText(function.shortNameRes).toString();

            function.displayName = displayName;
            function.shortName = shortName;
        }

        // initialize some internals
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Clears the framework's private permanent-menu-key flag by reflection so this
            // ViewConfiguration reports no hardware menu key; if the field is absent or
            // inaccessible, the exception is swallowed and startup continues.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }
    }

    // true when the Espresso test framework is on the classpath
    public static synchronized boolean isEspressoAvailable() {
        // Synchronized so that concurrent first calls run the class lookup only once.
        if (espressoAvailable == null) {
            boolean result;
            try {
                Class.forName("androidx.test.espresso.Espresso");
                result = true;
            } catch (ClassNotFoundException e) {
                result = false;
            }
            espressoAvailable = new AtomicBoolean(result);
        }
        return espressoAvailable.get();
    }
}
