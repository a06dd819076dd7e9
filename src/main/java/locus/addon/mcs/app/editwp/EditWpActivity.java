/*
 * Lets the user edit one waypoint of a cache: its name, description, parent waypoint and point
 * type. onCreate loads the cache and waypoint named by the intent extras "cache-id" and "wp-id",
 * and fills the views and the parent spinner. It also attaches the type fragment that matches the
 * waypoint's type under the tag "details". The radio buttons call showDetailFragment, which
 * changes the type, syncs the cache and swaps the fragment. onStop writes the name, description
 * and parent back, syncs the cache and saves all caches through CacheManager.
 */
package locus.addon.mcs.app.editwp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import locus.addon.mcs.R;
import locus.addon.mcs.app.editwp.fragment.EditCoordFragment;
import locus.addon.mcs.app.editwp.fragment.EditOffsetFragment;
import locus.addon.mcs.app.editwp.fragment.EditProjectionFragment;

import unnamed.BaseActivity;
import unnamed.CacheManager;
import unnamed.MainMenu;
import unnamed.PointType;
import unnamed.ProfileGroup;
import unnamed.Waypoint;
import unnamed.StringMapSpinnerAdapter;

/**
 * Editing a waypoint
 */
public class EditWpActivity extends BaseActivity {

    /**
     * Created in onCreateOptionsMenu, so it is null until the menu is first built.
     */
    public MainMenu menuHelper = null;

    //content
    public ProfileGroup cache = null;
    /**
     * The waypoint being edited, found by its code in cache; onStop writes the edits into it.
     */
    public Waypoint waypoint = null;
    /**
     * Backs the parent spinner: keys are waypoint codes and values are names, and LinkedHashMap
     * keeps insertion order, so spinner positions follow the order of the put calls.
     */
    public Map<String, String> parentChoices = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_wp);

        //normal contents
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //not all data are ready, we can't continue
        final Intent intent = getIntent();
        // Returning here leaves cache and waypoint null.
        if (intent == null) {
            return;
        }

        //init vars
        String wpId = intent.getStringExtra("wp-id");
        String cacheId = intent.getStringExtra("cache-id");
        cache = CacheManager.getInstance().loadCache(cacheId);
        waypoint = cache.findItemByCode(wpId);

        //init name
        ((TextView) findViewById(R.id.wp_name_edit)).setText(waypoint.record.name);

        //init parent spinner
        Waypoint defaultItem = cache.defaultItem;
        // The default item, when present, goes first, then the cache items; onStop rebuilds this
        // same list to turn the chosen code back into a waypoint.
        List<Waypoint> candidates = new ArrayList<>(cache.items);
        if (defaultItem != null) {
            candidates.add(0, defaultItem);
        }
        // Position 0 is a blank choice meaning no parent.
        parentChoices.put("", "");

        // current counts the spinner entries added so far, starting at 1 for the blank entry, and
        // selected is the position of the current parent, 0 (blank) when none matches.
        int current = 1;
        int selected = 0;
        for (Waypoint item : candidates) {
            // The edited waypoint is left out, so it cannot be chosen as its own parent.
            if (!item.record.gcCode.equals(waypoint.record.gcCode)) {
                parentChoices.put(item.record.gcCode, item.record.name);
                current++;
            }

            // The current parent is found by comparing parentPoint with each code.
            if (waypoint.record.parentPoint != null && item.record.gcCode.equals(waypoint.record.parentPoint)) {
                // current was just raised for this entry, so current - 1 is its position: e.g.
                // blank at 0, first candidate added makes current 2, giving position 1.
                selected = current - 1;
            }
        }

        StringMapSpinnerAdapter adapter = new StringMapSpinnerAdapter(this, parentChoices);
        Spinner pointsSpinner = findViewById(R.id.parent_point);
        pointsSpinner.setAdapter(adapter);
        pointsSpinner.setSelection(selected);

        //init point type on click listeners
        findViewById(R.id.radio_coords).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Targets are 1 for coordinates, 2 for projection and 3 for offset, matching the
                // cases in showDetailFragment.
                showDetailFragment(1);
            }
        });
        findViewById(R.id.radio_proj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailFragment(2);
            }
        });
        findViewById(R.id.radio_offset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailFragment(3);
            }
        });

        //init description
        ((EditText) findViewById(R.id.text_description)).setText(waypoint.record.text);

        //init point type content
        switch (waypoint.record.type) {
            // Each case checks the matching radio button and puts the matching fragment into
            // detail_holder; the shared "details" tag lets showDetailFragment's replace calls swap
            // it later.
            case COORDINATES: {
                ((RadioGroup) findViewById(R.id.type_switch)).check(R.id.radio_coords);

                EditCoordFragment fragment = EditCoordFragment.newInstance(cache, waypoint);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.detail_holder, fragment, "details");
                transaction.commit();
                break;
            }
            case PROJECTION: {
                ((RadioGroup) findViewById(R.id.type_switch)).check(R.id.radio_proj);

                EditProjectionFragment fragment = EditProjectionFragment.newInstance(cache, waypoint);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.detail_holder, fragment, "details");
                transaction.commit();
                break;
            }
            case OFFSET: {
                ((RadioGroup) findViewById(R.id.type_switch)).check(R.id.radio_offset);

                EditOffsetFragment fragment = EditOffsetFragment.newInstance(cache, waypoint);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.detail_holder, fragment, "details");
                transaction.commit();
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the menu shown.
        menuHelper = new MainMenu(this);
        menuHelper.setup(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply closes the activity; onStop then saves the edits.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Returns false in every case, so this method never marks an item as handled.
        return false;
    }

    /**
     * Edits are saved whenever the activity stops, so leaving by the up arrow, back or switching
     * apps all keep them.
     */
    @Override
    public void onStop() {
        //store the edits and save the cache

        //name
        waypoint.record.name = ((TextView) findViewById(R.id.wp_name_edit)).getText().toString();
        //description
        waypoint.record.text = ((EditText) findViewById(R.id.text_description)).getText().toString();

        //parent
        // the spinner's entries are keyed by code; names may repeat
        Spinner parentSpinner = findViewById(R.id.parent_point);
        // The key is the waypoint code at the selected position, or the blank key for position 0.
        String parentCode = ((StringMapSpinnerAdapter) parentSpinner.getAdapter()).getEntry(parentSpinner.getSelectedItemPosition()).getKey();
        Waypoint defaultItem = cache.defaultItem;
        List<Waypoint> candidates = new ArrayList<>(cache.items);
        if (defaultItem != null) {
            candidates.add(0, defaultItem);
        }
        Waypoint parent = null;
        // The first candidate whose code matches is taken.
        for (Waypoint candidate : candidates) {
            if (candidate.record.gcCode.equals(parentCode)) {
                parent = candidate;
                break;
            }
        }
        // Choosing the blank entry finds no parent, so an existing parent is cleared.
        waypoint.setParent(parent != null ? parent.record.gcCode : null);

        // The cache is synced before saveAll, so the saved data holds the edits made above.
        cache.syncEntries();
        CacheManager.getInstance().saveAll();

        // Called last, after the edits are stored.
        super.onStop();
    }

    /**
     * Switches the waypoint to the type given by target (1 coordinates, 2 projection, 3 offset)
     * and shows its editor fragment.
     */
    public void showDetailFragment(int target) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Only a change to a different type does anything; choosing the current type commits
        // nothing, and each case handles one target at most.
        switch (waypoint.record.type) {
            case COORDINATES: {
                if (target == 2) {
                    // The type is set and the cache synced before the new fragment is created, so
                    // the fragment starts from the updated waypoint.
                    waypoint.setType(PointType.PROJECTION);

                    cache.syncEntries();

                    transaction.replace(R.id.detail_holder, EditProjectionFragment.newInstance(cache, waypoint), "details");
                    transaction.commit();
                }

                if (target == 3) {
                    waypoint.setType(PointType.OFFSET);

                    cache.syncEntries();

                    transaction.replace(R.id.detail_holder, EditOffsetFragment.newInstance(cache, waypoint), "details");
                    transaction.commit();
                }

                break;
            }
            case PROJECTION: {
                if (target == 1) {
                    waypoint.setType(PointType.COORDINATES);

                    cache.syncEntries();

                    transaction.replace(R.id.detail_holder, EditCoordFragment.newInstance(cache, waypoint), "details");
                    transaction.commit();
                }

                if (target == 3) {
                    waypoint.setType(PointType.OFFSET);

                    cache.syncEntries();

                    transaction.replace(R.id.detail_holder, EditOffsetFragment.newInstance(cache, waypoint), "details");
                    transaction.commit();
                }

                break;
            }
            case OFFSET: {
                if (target == 1) {
                    waypoint.setType(PointType.COORDINATES);

                    cache.syncEntries();

                    transaction.replace(R.id.detail_holder, EditCoordFragment.newInstance(cache, waypoint), "details");
                    transaction.commit();
                }

                if (target == 2) {
                    waypoint.setType(PointType.PROJECTION);

                    cache.syncEntries();

                    transaction.replace(R.id.detail_holder, EditProjectionFragment.newInstance(cache, waypoint), "details");
                    transaction.commit();
                }

                break;
            }
        }
    }
}
