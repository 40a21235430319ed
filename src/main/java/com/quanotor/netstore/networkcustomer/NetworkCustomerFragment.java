/*
 * Shows a channel screen with four tabs, each backed by a child fragment in a ViewPager, and takes
 * each tab's title from a parallel list of Tab entries at the same position. initData builds both
 * lists first, then wires the tab view factory, the pager adapter and the click analytics, and
 * finally jumps to the tab given by the "tabPosition" argument. Resume and pause set a flag in
 * UserUtils telling whether the screen is showing. An OfficialTabEvent switches the pager to the
 * official tab.
 */
package com.quanotor.netstore.networkcustomer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.netstore.R;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Tab;
import com.quanotor.partner.event.OfficialTabEvent;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络客源
 */
@Route(path = "/easyFindEstate/netChannel")
public class NetworkCustomerFragment extends BaseFragment{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LayoutInflater inflater;

    /**
     * These constants are positions into both tabs and fragments, so they must match the order in
     * which initTabs and initFragments add entries.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_EASY_FIND_PROPERTY = 1;
    public static final int TAB_BUSINESS_CARD = 2;
    public static final int TAB_OFFICIAL = 3;

    private List<Tab> tabs;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_network_cutomer;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findView(R.id.tab_customer_channel);
        viewPager = (ViewPager) findView(R.id.viewpager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.network_customer));
        showBackButton();
        // Both lists must exist before the tab view factory and the adapter run, because both read
        // them by position.
        initTabs();
        initFragments();
        inflater = LayoutInflater.from(context);
        // When the argument is absent this falls back to TAB_ALL, position 0.
        int tabPosition = getArguments().getInt("tabPosition",TAB_ALL);
        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup viewGroup, int position, PagerAdapter pagerAdapter) {
                // Each tab view is inflated and labelled from the Tab at the same position, so
                // tabs and fragments must keep the same length and order.
                RelativeLayout tab = (RelativeLayout) inflater.inflate(R.layout.tab_network_customer_item,viewGroup,false);
                TextView title = (TextView) tab.findViewById(R.id.tv_tab);
                Tab tabInner = tabs.get(position);
                title.setText(getString(tabInner.getTitleResId()));
                return tab;
            }
        });
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions past the list return null; getCount keeps the pager from asking for
                // them.
                if (fragments.size() > position)
                    return fragments.get(position);
                else
                    return null;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // With a limit equal to the fragment count (4), every page is kept alive, so switching
        // tabs does not rebuild the child fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Clicking the "all" tab at position 0 logs no event; only positions 1 to 3 do.
                if (position == TAB_EASY_FIND_PROPERTY){
                    analytics.onEvent(context,"ClickEasyFindPlaceTab_InternetAccess");
                }else if(position == TAB_BUSINESS_CARD){
                    analytics.onEvent(context,"ClickBusinessCardAssistantTab_InternetAccess");
                }else if (position == TAB_OFFICIAL){
                    analytics.onEvent(context,"ClickZhaoShangTab_InternetAccess");
                }
            }
        });
        // This runs after setViewPager, so the tab layout already follows the pager when the
        // starting page is chosen.
        viewPager.setCurrentItem(tabPosition);
    }


    /**
     * 初始化fragment
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        ChannelFromAllFragment channelFromAllFragment = new ChannelFromAllFragment();
        ChannelFromEasyFindPropertyFragment channelFromEasyFindPropertyFragment = new ChannelFromEasyFindPropertyFragment();
        ChannelFromBusinessCardFragment channelFromBusinessCardFragment = new ChannelFromBusinessCardFragment();
        ChannelFromZgFragment channelFromZgFragment = new ChannelFromZgFragment();
        fragments.add(channelFromAllFragment);
        fragments.add(channelFromEasyFindPropertyFragment);
        fragments.add(channelFromBusinessCardFragment);
        fragments.add(channelFromZgFragment);
    }

    /**
     * 初始化tabs
     */
    private void initTabs() {
        tabs = new ArrayList<>();
        tabs.add(new Tab(R.string.all,0));
        tabs.add(new Tab(R.string.channel_easy_find_property,0));
        tabs.add(new Tab(R.string.channel_bussiness_card,0));
        tabs.add(new Tab(R.string.official,0));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onPause() {
        // The flag is cleared before super.onPause and set before super.onResume, so it is already
        // current when the base class handles the lifecycle call.
        UserUtils.setNetworkCustomerShowing(getActivity(),false);
        super.onPause();
    }

    @Override
    public void onResume() {
        UserUtils.setNetworkCustomerShowing(getActivity(),true);
        super.onResume();
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if(event instanceof OfficialTabEvent){
            // The null check skips the switch if the pager has not been assigned yet.
            if(viewPager!=null)
                viewPager.setCurrentItem(TAB_OFFICIAL);
        }
    }
}
