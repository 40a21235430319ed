/*
 * Hands prebuilt fragments to a view pager by index. The pages and their order are exactly those
 * of the list passed in.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quanotor.partner.base.fragment.BaseFragment;

import java.util.List;

/**
 * One page per office of the chosen area.
 */
public class OfficePagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;

    public OfficePagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The list is held by reference. getItem and getCount read whatever the caller's list
        // holds at the moment they are called.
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
