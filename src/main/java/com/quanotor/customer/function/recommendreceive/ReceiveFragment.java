/*
 * Builds a six-tab pager of RecommendReceiveListFragment pages, all of TYPE_USER, one page per
 * receive status. initView finds the TabLayout and ViewPager. initData then fills the tab titles
 * and the page fragments, installs a tab view factory and a FragmentPagerAdapter on the child
 * fragment manager, and links the tabs to the pager. The title list and the fragment list are read
 * by the same position, so their order and length must match. initListener registers nothing.
 */
package com.quanotor.customer.function.recommendreceive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules can open it by path string rather than
 * by class.
 */
@Route(path = "/ReceiveFragment/ReceiveFragment")
public class ReceiveFragment extends BaseFragment {
    private final static String TAG = "ReceiveFragment";
    //导航栏
    private TabLayout tabLayout;
    //导航栏显示的内容
    private List<String> tabTitles;
    //viewpager
    private ViewPager viewPager;
    //viewpager的fragment集合
    private List<BaseFragment> fragments;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_receive;
    }


    @Override
    protected void initView() {
        //导航栏
        tabLayout = (TabLayout) findView(R.id.tab_receive_fragment);
        //viewpager
        viewPager = (ViewPager) findView(R.id.viewpager_receive_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Built here because the tab view factory below inflates each tab through this inflater,
        // using the inherited context.
        layoutInflater = LayoutInflater.from(context);
        //获取导航栏的内容
        initTabTitles();
        //获取viewpager的各个fragment
        initFragments();
        // For each position the factory inflates the tab item layout and puts
        // tabTitles.get(position) in its text view. For example, position 2 shows the third title,
        // which labels the third fragment from initFragments.
        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.tab_recommend_receive_item, container, false);
                TextView textView = (TextView) view.findViewById(R.id.tv_tab);
                textView.setText(tabTitles.get(position));
                return view;
            }
        });
        // The child fragment manager is used because the pages are nested inside this fragment.
        // getCount limits the pager to positions 0 through size-1, so getItem is asked only for
        // indexes inside the list.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.size() > position ? fragments.get(position) : null;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // With six pages and a limit of six on each side, all pages stay attached once created, so
        // switching tabs keeps each list instead of destroying it.
        viewPager.setOffscreenPageLimit(fragments.size());//设置viewpager的预加载界面上限
        // Linking comes last, so the pager already has its adapter and the custom tab factory is
        // already in place.
        tabLayout.setViewPager(viewPager);
    }

    //获取导航栏的标题
    private void initTabTitles() {
        // The order must match initFragments: index 0 is the all-status page, followed by pending,
        // accepted, rejected, expired and closed.
        tabTitles = new ArrayList<>();
        tabTitles.add("全部状态");
        tabTitles.add("待接收");
        tabTitles.add("已接收");
        tabTitles.add("已拒绝");
        tabTitles.add("已过期");
        tabTitles.add("已失效");
    }

    //获取导航栏的各个fragment
    private void initFragments() {
        // Every page carries TYPE_USER under recommend_receive_type and one STATUS_ constant under
        // recommend_receive_status, in the same order as the titles. Each page gets its own Bundle
        // and its own instance.
        fragments = new ArrayList<>();

        Bundle bundle1 = new Bundle();
        bundle1.putInt("recommend_receive_type", RecommendReceiveListFragment.TYPE_USER);
        bundle1.putInt("recommend_receive_status", RecommendReceiveListFragment.STATUS_ALL);
        RecommendReceiveListFragment allFragment = new RecommendReceiveListFragment();
        allFragment.setArguments(bundle1);
        fragments.add(allFragment);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("recommend_receive_type", RecommendReceiveListFragment.TYPE_USER);
        bundle2.putInt("recommend_receive_status", RecommendReceiveListFragment.STATUS_PENDING);
        RecommendReceiveListFragment pendingFragment = new RecommendReceiveListFragment();
        pendingFragment.setArguments(bundle2);
        fragments.add(pendingFragment);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("recommend_receive_type", RecommendReceiveListFragment.TYPE_USER);
        bundle3.putInt("recommend_receive_status", RecommendReceiveListFragment.STATUS_ACCEPTED);
        RecommendReceiveListFragment acceptedFragment = new RecommendReceiveListFragment();
        acceptedFragment.setArguments(bundle3);
        fragments.add(acceptedFragment);

        Bundle bundle4 = new Bundle();
        bundle4.putInt("recommend_receive_type", RecommendReceiveListFragment.TYPE_USER);
        bundle4.putInt("recommend_receive_status", RecommendReceiveListFragment.STATUS_REJECTED);
        RecommendReceiveListFragment rejectedFragment = new RecommendReceiveListFragment();
        rejectedFragment.setArguments(bundle4);
        fragments.add(rejectedFragment);

        Bundle bundle5 = new Bundle();
        bundle5.putInt("recommend_receive_type", RecommendReceiveListFragment.TYPE_USER);
        bundle5.putInt("recommend_receive_status", RecommendReceiveListFragment.STATUS_EXPIRED);
        RecommendReceiveListFragment expiredFragment = new RecommendReceiveListFragment();
        expiredFragment.setArguments(bundle5);
        fragments.add(expiredFragment);

        Bundle bundle6 = new Bundle();
        bundle6.putInt("recommend_receive_type", RecommendReceiveListFragment.TYPE_USER);
        bundle6.putInt("recommend_receive_status", RecommendReceiveListFragment.STATUS_CLOSED);
        RecommendReceiveListFragment closedFragment = new RecommendReceiveListFragment();
        closedFragment.setArguments(bundle6);
        fragments.add(closedFragment);
    }

    /**
     * Nothing is registered here; tab and page switching rely only on the link made in initData.
     */
    @Override
    protected void initListener() { }
}
