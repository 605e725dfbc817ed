/*
 * Gives the pager the fragment at each tab position from a list passed in once at construction.
 */
package com.renrirex.commerceonline.navigation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the old bottom-tab home: one fragment per tab.
 */
public class BottomNavigationAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, so the caller's later changes to the list are seen by getItem and
     * getCount.
     */
    private final List<Fragment> fragments;

    public BottomNavigationAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager then asks getItem for no fragment.
        return fragments == null ? 0 : fragments.size();
    }
}
