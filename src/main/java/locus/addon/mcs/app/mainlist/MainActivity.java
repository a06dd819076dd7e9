/*
 * Main screen that shows a loading fragment, then swaps in either the cache list or an empty-list
 * fragment depending on whether CacheManager holds any caches. The swap happens in updateFragment,
 * which runs when loading has already finished, on every CacheManager notification through
 * cacheObserver, and on return from the import screen. The observer is registered in onCreate and
 * onStart and removed in onStop, where all caches are also saved. The options menu starts the
 * import for a result and hands every other item to MainMenu.
 */
package locus.addon.mcs.app.mainlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Observable;
import java.util.Observer;

import locus.addon.mcs.R;
import locus.addon.mcs.app.MCSApplication;
import locus.addon.mcs.app.mainlist.fragment.MainCacheEmptyListFragment;
import locus.addon.mcs.app.mainlist.fragment.MainCacheListFragment;
import locus.addon.mcs.app.mainlist.fragment.MainCacheListLoadingFragment;
import locus.addon.mcs.databinding.ActivityMainBinding;

import unnamed.BaseActivity;
import unnamed.CacheManager;
import unnamed.MainMenu;
import unnamed.VersionDialog;

public class MainActivity extends BaseActivity {
    /**
     * onActivityResult matches this code and refreshes for any result code.
     */
    private static final int REQUEST_CODE_FILE_IMPORT = 199;

    public MainMenu mainMenu;
    /**
     * Each updateFragment call replaces this with a new instance.
     */
    public Fragment cacheListFragment = new MainCacheListFragment();
    public Fragment emptyListFragment = new MainCacheEmptyListFragment();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_FILE_IMPORT) {
            // The refresh runs even when the import screen was cancelled, so the list always
            // reflects what is stored now.
            updateFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        // cache list wrapper
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // show the version dialog only when a newer version has not been shown yet
        VersionDialog versionDialog = new VersionDialog(MainActivity.this);
        // For example, a last shown version of 3 and a current version of 4 shows the dialog with
        // false, and a last shown version of -1 passes true.
        if (versionDialog.lastShownVersion < versionDialog.currentVersion) {
            versionDialog.create(versionDialog.lastShownVersion == -1).show();
        }

        // loading view
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // The loading fragment holds the slot until updateFragment replaces it.
        transaction.add(R.id.fragment_holder, new MainCacheListLoadingFragment(), null);
        transaction.commit();

        CacheManager.getInstance().addObserver(cacheObserver);
        // If everything is already loaded, the swap happens now; otherwise it waits for the
        // observer to fire after getAllCaches.
        if (CacheManager.getInstance().allLoaded) {
            updateFragment();
        } else {
            CacheManager.getInstance().getAllCaches();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        mainMenu = new MainMenu(this);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mainlist_menu, menu);
        // mainMenu exists only after this runs, and onOptionsItemSelected delegates to it.
        mainMenu.setup(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.start_import_activity:
                // Using REQUEST_CODE_FILE_IMPORT makes onActivityResult rebuild the list once the
                // import screen closes.
                startActivityForResult(MCSApplication.createImportIntent(this), REQUEST_CODE_FILE_IMPORT);
                return true;
            default:
                return mainMenu.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop removes the observer; adding it again is ignored while it is registered.
        CacheManager.getInstance().addObserver(cacheObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        CacheManager.getInstance().deleteObserver(cacheObserver);
        // Caches are saved every time the screen leaves the foreground, not only when it is
        // destroyed.
        CacheManager.getInstance().saveAll();
    }

    public void updateFragment() {
        // a new list fragment builds its rows from the caches stored now
        cacheListFragment = new MainCacheListFragment();
        // Zero stored caches shows the empty fragment; three shows the freshly built list
        // fragment.
        Fragment toAttach = CacheManager.getInstance().cachesByCode.size() > 0 ? cacheListFragment : emptyListFragment;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_holder, toAttach, null);
        transaction.commit();
    }

    public Observer cacheObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            // Every CacheManager notification rebuilds the whole fragment, whatever the data
            // argument.
            updateFragment();
        }
    };
}
