/*
 * Robolectric tests of the JSON exchange for caches: the content provider exports the sample
 * cache, and ImportActivity takes JSON from shared text, a viewed file or plain text, previews it
 * and writes it into storage. Each test starts from Fixtures.reset and registers the provider
 * again. Imports finish asynchronously, so tests idle the main looper and, for Import all, wait on
 * the view model's load task before they check anything.
 */
package locus.addon.mcs.app.importcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import locus.addon.mcs.R;
import locus.addon.mcs.service.JsonContentProvider;
import unnamed.CacheManager;
import unnamed.CacheRepository;
import unnamed.Fixtures;
import unnamed.FormulaMode;
import unnamed.ProfileGroup;
import unnamed.VariableFunction;

@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {
    /**
     * Export address of cache GC12AB; it only yields data after Fixtures.sampleCache has
     * registered that code.
     */
    static final Uri EXPORT = Uri.parse("content://locus.addon.mcs/json/GC12AB");

    @Before
    public void setUp() {
        Fixtures.reset();
        // Binds the provider to its authority so the resolver used by exported and the cursor
        // query can reach it.
        Robolectric.setupContentProvider(JsonContentProvider.class, "locus.addon.mcs");
    }

    /**
     * Copies the stream byte by byte and decodes it as UTF-8 only at the end, so multi-byte
     * characters are never split.
     */
    static String exported() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(EXPORT)) {
            for (int b = in.read(); b != -1; b = in.read()) {
                out.write(b);
            }
        }
        return out.toString("UTF-8");
    }

    org.robolectric.android.controller.ActivityController<ImportActivity> controller;

    /**
     * Sends the JSON as EXTRA_TEXT of an ACTION_SEND intent typed text/json, then idles so the
     * preview or error toast is posted before the caller checks it.
     */
    ImportActivity share(String json) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/json").putExtra(Intent.EXTRA_TEXT, json);
        controller = Robolectric.buildActivity(ImportActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void exportReadsBackToTheSameCache() throws Exception {
        Fixtures.sampleCache();
        // A query with no projection still has to report the display name, here the code plus
        // ".txt".
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(EXPORT, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("GC12AB.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        Map<String, ProfileGroup> caches = CacheRepository.INSTANCE.parseCaches(exported());
        ProfileGroup copy = caches.get("GC12AB");
        assertEquals("Mystery", copy.settings.title);
        assertEquals("GC12AB", copy.defaultItem.record.gcCode);
        assertEquals("A*10", copy.findItemByCode("0112AB").getModel(FormulaMode.BEARING).formula.textModified);
        assertEquals("GC12AB", copy.findItemByCode("0112AB").record.parentPoint);
        assertEquals(VariableFunction.QSUM, copy.findEntryByName("A").steps.get(0).getFunctionType());
    }

    @Test
    public void sharedJsonIsPreviewedAndImportAllReplacesTheStoredCache() throws Exception {
        Fixtures.sampleCache();
        CacheManager.getInstance().saveAll();
        // Changes the title from "Mystery" to "Newer" and the quoted value of variable A from "12"
        // to "45", so the import differs from the stored copy.
        ImportActivity activity = share(exported().replace("Mystery", "Newer").replace("\"12\"", "\"45\""));
        ExpandableListView preview = activity.findViewById(R.id.import_preview_list);
        assertEquals(1, preview.getExpandableListAdapter().getGroupCount());

        activity.findViewById(R.id.import_all_button).performClick();
        // Blocks on the import task; idling then delivers its result, after which the preview is
        // empty because every group was imported.
        activity.viewModel.loadTask.get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, preview.getExpandableListAdapter().getGroupCount());
        // turned after the import
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // Rebuilding the managers makes loadCache read the database; a single step on A shows the
        // step was replaced, not added twice.
        Fixtures.reset();
        ProfileGroup stored = CacheManager.getInstance().loadCache("GC12AB");
        assertEquals("Newer", stored.settings.title);
        assertEquals("45", stored.findEntryByName("A").spec.value);
        assertEquals(1, stored.findEntryByName("A").steps.size());
    }

    @Test
    public void fileIsOpenedWithItsCharset() throws Exception {
        // The file holds the JSON, then a "-- " line and more text, written as UTF-8; the title
        // with an accented letter and " -- " inside must come back unchanged.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "caches.txt");
        java.nio.file.Files.write(file.toPath(), "[{\"GC5\": {\"cname\": \"Caf\u00e9 -- Bar\", \"waypoints\": [], \"variables\": []}}]\n-- \nsignature".getBytes("UTF-8"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        ImportActivity activity = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
        // the file is read once the user grants the permission
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The activity asked for storage permission on start, and answering that request with
        // PERMISSION_GRANTED is what starts reading the file.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals("Caf\u00e9 -- Bar", activity.importAdapter.items.get(0).settings.title);
    }

    @Test
    public void notJsonShowsTheError() {
        share("hello");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
                RuntimeEnvironment.getApplication().getString(R.string.text_import_error)));
    }

    @Test
    public void storedCacheAsksAndOverwrites() throws Exception {
        // Only put in the manager, so the import finds GC12AB already present and asks before
        // replacing it.
        Fixtures.sampleCache();
        ImportActivity activity = share(exported().replace("Mystery", "Newer"));
        ExpandableListView preview = activity.findViewById(R.id.import_preview_list);
        // The per-cache import button lives in the group row, so the row view is built from the
        // adapter and its button clicked.
        preview.getExpandableListAdapter().getGroupView(0, false, null, preview).findViewById(R.id.import_cache_button).performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog question = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(question);
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Resetting and loading again shows that the confirmed overwrite reached the database.
        Fixtures.reset();
        assertEquals("Newer", CacheManager.getInstance().loadCache("GC12AB").settings.title);
    }
}
