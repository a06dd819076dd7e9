/*
 * Inflates the import screen layout and keeps direct references to its root and to the toolbar,
 * preview list and import-all button. The constructor looks each view up by id once, so callers
 * read the public fields instead of searching the tree again.
 */
package locus.addon.mcs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import locus.addon.mcs.R;

/**
 * View binding of layout activity_import: its root and the views with an id.
 */
public final class ActivityImportBinding {
    private final LinearLayout root;
    public final Toolbar toolbar;
    public final ExpandableListView importPreviewList;
    public final Button importAllButton;

    private ActivityImportBinding(View root) {
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        this.root = (LinearLayout) root;
        // findViewById gives null when the layout has no view with that id, so each public field
        // is null for a missing id.
        toolbar = root.findViewById(R.id.toolbar);
        importPreviewList = root.findViewById(R.id.import_preview_list);
        importAllButton = root.findViewById(R.id.import_all_button);
    }

    public static ActivityImportBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and without attaching, so the returned root stands alone until
        // something adds it to a window or container.
        return new ActivityImportBinding(inflater.inflate(R.layout.activity_import, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
