/*
 * Pager adapter for the template pages; it adds nothing, so its pages come from the parent's
 * setFragmentlist.
 */
package com.galnerel.udt3.activity.adapter;

import android.support.v4.app.FragmentManager;

import com.galnerel.udt3.adapter.MyFragmentPagerAdapter;

//模板页的适配器
public class MoBanAdapter extends MyFragmentPagerAdapter {
    public MoBanAdapter(FragmentManager fm) {
        super(fm);
    }
}
