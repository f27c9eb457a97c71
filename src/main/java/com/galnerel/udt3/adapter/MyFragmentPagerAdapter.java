package com.galnerel.udt3.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in the order of the list given to setFragmentlist.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentlist;

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is stored as given, not copied.
     */
    public void setFragmentlist(FragmentManager fm, List<Fragment> fragmentlist) {
        this.fragmentlist = fragmentlist;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so a
        // new list does not replace pages already created.
        return fragmentlist.get(position);
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return fragmentlist == null ? 0 : fragmentlist.size();
    }
}
