/*
 * Feeds an expandable list with one group per previewed cache and one child row per waypoint or
 * variable. Child rows are rebuilt from the cache by details() each time they are counted or
 * fetched. The import button on a group stores the cache in the activity's ImportViewModel. It
 * then posts either an import-as-new or an overwrite question, depending on whether a cache with
 * the same code is already stored.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import locus.addon.mcs.R;
import locus.addon.mcs.app.importcache.ImportActivity;

/**
 * Preview of the caches to import: a row per cache (code, name and an import button) with its
 * waypoints and variables below. The button asks whether to import the cache as new, or to
 * overwrite the stored one of the same code.
 */
public class ImportAdapter extends BaseExpandableListAdapter {
    public final ImportActivity activity;
    public final int groupLayout;
    public final int childLayout;
    /**
     * The groups shown, in order. Replacing or changing the list needs a data-set-changed
     * notification before the list view sees it.
     */
    public List<ProfileGroup> items = new ArrayList<>();

    public ImportAdapter(ImportActivity activity, int groupLayout, int childLayout) {
        this.activity = activity;
        this.groupLayout = groupLayout;
        this.childLayout = childLayout;
    }

    /** The cache's waypoints (code and name) followed by its variables (name and value). */
    List<String[]> details(ProfileGroup cache) {
        // Waypoint rows come before variable rows, so a cache with 2 waypoints and 3 variables
        // gives children 0–1 as waypoints and 2–4 as variables, each row holding {name-like,
        // value-like}.
        List<String[]> rows = new ArrayList<>();
        for (Waypoint waypoint : cache.getAllItems()) {
            rows.add(new String[] {waypoint.record.gcCode, waypoint.record.name});
        }
        for (Series variable : cache.entries) {
            rows.add(new String[] {variable.spec.name, variable.spec.value});
        }
        return rows;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Builds the full row list just to count it; a later getChild builds it again, so the
        // count and the rows stay consistent only if the cache doesn't change between calls.
        return details(items.get(groupPosition)).size();
    }

    @Override
    public ProfileGroup getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public String[] getChild(int groupPosition, int childPosition) {
        return details(items.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so the list cannot track rows across
        // data changes by id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so every field, including the click listener, must be
        // set again below for the current group.
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(groupLayout, parent, false);
        final ProfileGroup cache = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.import_cache_code)).setText(cache.settings.gccode);
        ((TextView) view.findViewById(R.id.import_cache_name)).setText(cache.settings.title);
        // Sets the view model's cache before posting the question, so whoever observes the answer
        // knows which cache it is about.
        view.findViewById(R.id.import_cache_button).setOnClickListener(v -> {
            ImportViewModel model = activity.viewModel;
            model.cache = cache;
            ImportViewModel.ImportMessage message = new ImportViewModel.ImportMessage(cache.settings.title);
            // A null from loadCache means no stored cache has this code, so a new import is
            // offered; otherwise overwriting the stored one is offered.
            if (CacheManager.getInstance().loadCache(cache.settings.gccode) == null) {
                model.askImportNew.setValue(message);
            } else {
                model.askOverwrite.setValue(message);
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(childLayout, parent, false);
        // row[0] is a waypoint code or a variable name, and row[1] is the waypoint name or the
        // variable value.
        String[] row = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.import_detail_name)).setText(row[0]);
        ((TextView) view.findViewById(R.id.import_detail_value)).setText(row[1]);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
