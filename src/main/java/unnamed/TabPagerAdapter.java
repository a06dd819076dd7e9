/*
 * Supplies the detail screen's pages: description, waypoints and variables, or description and one
 * combined list when useNewWpList is set. Each new page fragment receives the cache's code under
 * "cache-id". Page titles follow the same position order as getItem.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import locus.addon.mcs.R;
import locus.addon.mcs.app.detailview.combinedlist.CombinedWpVarFragment;
import locus.addon.mcs.app.detailview.description.DetailDescriptionFragment;
import locus.addon.mcs.app.detailview.varlist.DetailVarListFragment;
import locus.addon.mcs.app.detailview.wplist.DetailWpListFragment;

/**
 * The tabs of the detail screen: description, waypoints and variables, or description and the
 * combined list. Each page gets the cache code as "cache-id".
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public final FragmentManager fragmentManager;
    public final Context context;
    public final ProfileGroup cache;
    public final boolean useNewWpList;

    public TabPagerAdapter(FragmentManager fm, Context context, ProfileGroup cache, boolean useNewWpList) {
        // Only the visible page is resumed; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
        this.context = context;
        this.cache = cache;
        this.useNewWpList = useNewWpList;
    }

    @Override
    public int getCount() {
        // 2 pages with the combined list, otherwise 3.
        return useNewWpList ? 2 : 3;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Position 0 is always the description. With the combined list every other position shows
        // CombinedWpVarFragment. Otherwise 1 shows waypoints and 2 shows variables.
        if (position == 0) {
            fragment = new DetailDescriptionFragment();
        } else if (useNewWpList) {
            fragment = new CombinedWpVarFragment();
        } else if (position == 1) {
            fragment = new DetailWpListFragment();
        } else {
            fragment = new DetailVarListFragment();
        }
        Bundle args = new Bundle();
        args.putString("cache-id", cache.settings.gccode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page fragment already added for the pager with the given view id, or null.
     */
    public Fragment getItem(int viewId, int position) {
        // Builds the tag that FragmentPagerAdapter gives the fragments it adds, so this finds an
        // existing page only after the pager has created it. Otherwise it returns null.
        return fragmentManager.findFragmentByTag("android:switcher:" + viewId + ":" + getItemId(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed by position, so a position at or beyond getCount() throws
        // ArrayIndexOutOfBoundsException.
        int[] titles = useNewWpList
                ? new int[] {R.string.tab_description, R.string.tab_combined}
                : new int[] {R.string.tab_description, R.string.tab_waypoints, R.string.tab_variables};
        return context.getString(titles[position]);
    }
}
