/*
 * Backs a ViewPager with a fixed list of fragments. The pager asks getItem for the fragment at a
 * page index and getCount for the number of pages, and both read straight from the list as it was
 * passed in.
 */
package com.quanotor.im.entrance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in list order.
 */
public class NavigationAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public NavigationAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
