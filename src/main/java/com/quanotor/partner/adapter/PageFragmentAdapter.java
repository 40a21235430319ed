/*
 * Serves a fixed list of fragments to a pager. A position maps straight to a list index and the
 * count is the list size, while getItemPosition defers unchanged to the base class.
 */
package com.quanotor.partner.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class PageFragmentAdapter extends BaseFragmentPagerAdapter {

    private List<Fragment> fragments;

    public PageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

}
