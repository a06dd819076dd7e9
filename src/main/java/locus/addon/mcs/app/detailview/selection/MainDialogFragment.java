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
    public void D()
    {
        super.D();
        DbHelpers.CursorUtil.showHelp(h(), R.string.help_assign);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v;
        v = inflater.inflate(R.layout.fragment_select_wp_dialog, container, false);
        Dialog d = i0;
        d.setTitle(getString(R.string.select_wpt));


        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        String cacheId = g.getString("cache-id");
        ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
        SelectionPagerAdapter pagerAdapter = new SelectionPagerAdapter(l(), h(), cacheId);
        pager.setAdapter(pagerAdapter);
        TabLayout tabs = (TabLayout) v.findViewById(R.id.sliding_tabs);
        tabs.setupWithViewPager(pager);
        TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(pager);
        if (!tabs.F.contains(listener))
        {
            tabs.F.add(listener);
        }
        pager.a(new TabLayout.TabLayoutOnPageChangeListener(tabs));

        return v;
    }

}
