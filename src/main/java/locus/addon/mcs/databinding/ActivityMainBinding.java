/*
 * Inflates the main screen layout and keeps direct references to its coordinator root and to the
 * toolbar, search box and fragment holder. Each view is found by id once in the constructor, and
 * the root doubles as the public rootLayout field.
 */
package locus.addon.mcs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import locus.addon.mcs.R;

/**
 * View binding of layout activity_main: its root and the views with an id.
 */
public final class ActivityMainBinding {
    public final CoordinatorLayout rootLayout;
    public final Toolbar toolbar;
    public final EditText searchBox;
    public final FrameLayout fragmentHolder;

    private ActivityMainBinding(View root) {
        // The cast requires the layout's root to be a CoordinatorLayout; any other root type
        // throws ClassCastException.
        rootLayout = (CoordinatorLayout) root;
        // A view id that is missing from the layout leaves its field null rather than failing
        // here.
        toolbar = root.findViewById(R.id.toolbar);
        searchBox = root.findViewById(R.id.search_box);
        fragmentHolder = root.findViewById(R.id.fragment_holder);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the inflated root is returned as is and is
        // not attached to anything.
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }

    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
}
