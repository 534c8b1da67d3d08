/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry in list order; the list is
 * kept by reference, not copied.
 */
package com.gardara.etc_android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments; the titles parameter is not used (the only caller passes null).
 */
public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;

    public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.mFragmentList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1, so the list must not shrink while pages are
        // shown.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
