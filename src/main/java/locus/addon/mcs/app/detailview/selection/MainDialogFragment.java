/*
 * Waypoint selection dialog for the cache in the "cache-id" argument, showing
 * SelectionPagerAdapter pages in a pager with sliding tabs. The argument goes to the pager
 * adapter, which uses the child fragment manager so its pages nest inside this dialog. The assign
 * help is shown each time it resumes.
 */
package locus.addon.mcs.app.detailview.selection;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import locus.addon.mcs.R;

import unnamed.DbHelpers;
import unnamed.SelectionPagerAdapter;

public class MainDialogFragment
        extends DialogFragment
{

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, not only the first time the dialog appears.
        DbHelpers.showHelp(getActivity(), R.string.help_assign);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_select_wp_dialog, container, false);
        Dialog d = getDialog();
        d.setTitle(getString(R.string.select_wpt));


        // requestWindowFeature only takes effect before the dialog's content is set, which is why
        // it is called here in onCreateView.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        String cacheId = getArguments().getString("cache-id");
        ViewPager pager = v.findViewById(R.id.pager);
        SelectionPagerAdapter pagerAdapter = new SelectionPagerAdapter(getChildFragmentManager(), getActivity(), cacheId);
        pager.setAdapter(pagerAdapter);
        TabLayout tabs = v.findViewById(R.id.sliding_tabs);
        // setupWithViewPager already links tabs and pager. The two listeners below also keep each
        // one following the other when it changes.
        tabs.setupWithViewPager(pager);
        TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(pager);
        tabs.addOnTabSelectedListener(listener);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

        return v;
    }

}
