/*
 * Two-page fragment pager for choosing a waypoint or a variable. The constructor reads both page
 * labels from resources once. Each page fragment is built fresh and receives the cache code in its
 * arguments under "cache-id".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import locus.addon.mcs.R;
import locus.addon.mcs.app.detailview.selection.VarDialogFragment;
import locus.addon.mcs.app.detailview.selection.WpDialogFragment;

public class SelectionPagerAdapter extends FragmentPagerAdapter {
    public String varLabel;
    public String wptLabel;
    public String cacheCode = null;

    public SelectionPagerAdapter(FragmentManager fm, Context ctx, String cacheCode) {
        // With this behavior only the current page's fragment reaches the resumed state, and the
        // others stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.cacheCode = cacheCode;
        varLabel = ctx.getString(R.string.select_var);
        wptLabel = ctx.getString(R.string.select_wpt);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 1, including out-of-range ones, gets the waypoint label.
        return (position == 1) ? varLabel : wptLabel;
    }

    /**
     * Page 0 lists the waypoints, page 1 the variables; both get the cache code.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = position == 1 ? new VarDialogFragment() : new WpDialogFragment();
        Bundle args = new Bundle();
        // If the adapter was given a null cache code, the fragment's argument is null too.
        args.putString("cache-id", cacheCode);
        fragment.setArguments(args);
        return fragment;
    }
}
