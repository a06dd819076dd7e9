package unnamed;

import android.content.Context;

import locus.addon.mcs.R;

public class SelectionPagerAdapter extends TitledPagerAdapter {
    public String varLabel;
    public String wptLabel;
    public String selectedVarName = null;

    public SelectionPagerAdapter(FragmentHost fm, Context ctx, String selectedVarName) {
        super(fm);
        this.selectedVarName = selectedVarName;
        varLabel = ctx.getString(R.string.select_var);
        wptLabel = ctx.getString(R.string.select_wpt);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (position == 1) ? varLabel : wptLabel;
    }
}
