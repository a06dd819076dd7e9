/*
 * Test entry that boots the app under Robolectric and reports what a user would see. System
 * properties drive it: locus.points loads the map app's points into LocusMapStandIn, pref.* sets
 * preferences, and start.* and extra.* build the intent. Once the activity settles, it follows
 * finishing screens to the screen they started. It then prints the visible texts of the window and
 * of any showing dialog, saves a bitmap of the window, and lists the points LocusMapStandIn holds.
 */
package locus.addon.mcs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import locus.standin.LocusMapStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The host's part of a start: Robolectric plays Android. It creates the application from the
 * manifest, starts the launcher activity (or the one the intent given with -Dstart.* names),
 * runs it to resumed, prints the texts on screen and of an open dialog, and writes
 * target/screen.png. Run through README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * A documents app: serves the files under the working directory as
     * content://documents/<path>, with their size, as a picked document.
     */
    public static class Documents extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {android.provider.OpenableColumns.SIZE});
            cursor.addRow(new Object[] {new File(uri.getPath().substring(1)).length()});
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The file is opened read-only whatever mode the caller passes.
            return android.os.ParcelFileDescriptor.open(new File(uri.getPath().substring(1)), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every document reports text/plain, and inserts, deletes and updates change nothing.
            return "text/plain";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(Documents.class, "documents");
        // the map app's stand-in (stubs/), holding the points of the given file
        String points = System.getProperty("locus.points");
        if (points != null) {
            // The file is read whole as UTF-8 text; without the property, nothing is installed.
            LocusMapStandIn.install(RuntimeEnvironment.getApplication(),
                    new String(java.nio.file.Files.readAllBytes(new File(points).toPath()), "UTF-8"));
        }
        // settings given as -Dpref.<key>=<value> (true/false, a number or text)
        android.content.SharedPreferences.Editor prefs = android.preference.PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (String key : System.getProperties().stringPropertyNames()) {
            String value = System.getProperty(key);
            if (!key.startsWith("pref.")) {
                continue;
            }
            // The value decides the type. pref.fontSize=18 becomes putInt("fontSize", 18). Only
            // exactly "true" or "false" become booleans, so "TRUE" stays text, and "1.5" becomes a
            // string. A digit string beyond int range fails the run with NumberFormatException.
            if (value.equals("true") || value.equals("false")) {
                prefs.putBoolean(key.substring(5), Boolean.parseBoolean(value));
            } else if (value.matches("-?\\d+")) {
                prefs.putInt(key.substring(5), Integer.parseInt(value));
            } else {
                prefs.putString(key.substring(5), value);
            }
        }
        // commit writes synchronously, so the preferences are in place before the activity reads
        // them.
        prefs.commit();
        Intent intent = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN));
        String data = System.getProperty("start.data");
        String type = System.getProperty("start.type");
        // When both are given, setDataAndType is needed, because setData clears the type and
        // setType clears the data.
        if (data != null && type != null) {
            intent.setDataAndType(Uri.parse(data), type);
        } else if (data != null) {
            intent.setData(Uri.parse(data));
        } else if (type != null) {
            intent.setType(type);
        }
        for (Map.Entry<Object, Object> property : System.getProperties().entrySet()) {
            String key = property.getKey().toString();
            // extra.cache-id=GC12AB adds the string extra cache-id. longextra. values are parsed
            // as long, so a value that is not a number fails the run.
            if (key.startsWith("extra.")) {
                intent.putExtra(key.substring(6), property.getValue().toString());
            } else if (key.startsWith("longextra.")) {
                intent.putExtra(key.substring(10), Long.parseLong(property.getValue().toString()));
            }
        }
        String name = System.getProperty("start.activity");
        if (name == null) {
            // The launcher category is added only for the main action, so resolution picks the
            // launcher activity; other actions resolve as given.
            if (Intent.ACTION_MAIN.equals(intent.getAction())) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0);
            name = info.activityInfo.name;
        }
        // asSubclass throws ClassCastException if the named class is not an Activity. setup takes
        // the activity through create, start and resume, and idling then runs what it posted.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        ShadowLooper.idleMainLooper();
        // as Android would: a screen that finished after starting another gives way to it
        Intent next;
        // For example, a screen that starts another and finishes: the started intent is built and
        // set up in turn, and name follows it, so the header names the screen left on top.
        while (activity.isFinishing() && (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            name = next.getComponent().getClassName();
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
        }

        System.out.println("== " + name);
        View root = activity.getWindow().getDecorView();
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        // Zero-sized views are drawn on a 1x1 bitmap, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen: " + png.getAbsolutePath());
        // One header line per point LocusMapStandIn holds, then one line per unit: code, name,
        // latitude and longitude.
        for (unnamed.PointItem point : LocusMapStandIn.POINTS.values()) {
            System.out.println("== Locus Map point " + point.id + " " + point.cacheData.cacheId);
            for (unnamed.UnitInfo unit : point.data.units) {
                System.out.println(unit.code + " " + unit.name + " " + unit.latitude + " " + unit.longitude);
            }
        }
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all its children, because the return
        // comes before the recursion.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views print nothing, and buttons are text views, so their labels print too. A
        // web view prints its last loadDataWithBaseURL HTML as plain text, or nothing if no page
        // was loaded that way.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL page = Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            if (page != null) {
                System.out.println(Html.fromHtml(page.data, Html.FROM_HTML_MODE_COMPACT).toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
