/*
 * A screen with six status tabs over a pager, where each tab hosts a MyInitiatesListFragment. Each
 * page's "type" argument is its tab index. Titles and fragments are built in the same order, so
 * tab i always shows the list for type i. The search icon opens a separate list fragment started
 * with isSearch set to true instead of adding a tab.
 */
package com.quanotor.process.initiate.myinitiates;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/process/myInitiates")
public class MyInitiatesFragment extends BaseFragment {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * tabTitles and listFragments run parallel. The number of titles sets the number of fragments,
     * and the tab view factory and the adapter both index them by position.
     */
    private List<String> tabTitles;
    private List<MyInitiatesListFragment> listFragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_process_my_initiates;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findView(R.id.tab_my_initiates);
        viewPager = (NoScrollViewPager) findView(R.id.viewpager_my_initiates);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.my_initiates));
        setRightIcon(R.drawable.white_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are ignored, so a quick double tap opens only one search
                // page.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSearch", true);
                startFragment(MyInitiatesListFragment.class, bundle);
            }
        });
        // The titles must exist before initListFragments, which loops over them. Both lists are
        // also built before the tab factory and the adapter are created, since those read them.
        initTabTitles();
        initListFragments();

        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup tabStrip, final int position, PagerAdapter adapter) {
                //初始化tab上的item
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.tab_general_scroll_item, tabStrip, false);
                TextView tvTabName = linearLayout.findViewById(R.id.tv_tab);
                // position indexes tabTitles directly, which relies on the tab count matching the
                // adapter count.
                tvTabName.setText(tabTitles.get(position));
                return linearLayout;
            }
        });
        // The child fragment manager keeps the list pages nested in this fragment. getItem returns
        // null only past the list size, and getCount never reports such a position.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return listFragments.size() > position ? listFragments.get(position) : null;
            }

            @Override
            public int getCount() {
                return listFragments.size();
            }
        });

        // The tab layout is linked only after the adapter is set, so it can find the pages it
        // builds tabs for.
        tabLayout.setViewPager(viewPager);
    }

    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        // This order sets the type indexes 0 to 5. MyInitiatesListFragment turns each index into
        // an audit status.
        tabTitles.add("全部");
        tabTitles.add("运行中");
        tabTitles.add("审核通过");
        tabTitles.add("不通过");
        tabTitles.add("挂起");
        tabTitles.add("已撤销");
    }

    private void initListFragments() {
        listFragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.size(); i++) {
            Bundle bundle = new Bundle();
            // The loop index becomes "type", the key that MyInitiatesListFragment reads in
            // initData.
            bundle.putInt("type", i);
            MyInitiatesListFragment myInitiatesListFragment = new MyInitiatesListFragment();
            myInitiatesListFragment.setArguments(bundle);
            listFragments.add(myInitiatesListFragment);
        }
    }

    @Override
    protected void initListeners() {

    }

}
