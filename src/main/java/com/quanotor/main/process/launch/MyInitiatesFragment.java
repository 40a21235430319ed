/*
 * Builds a titled screen with one tab per status title, each tab holding its own
 * MyInitiatesListFragment. Every list fragment gets its tab index as the "type" argument, and the
 * list fragment turns that index into a status filter. The search button in the title bar opens a
 * separate list fragment in search mode. initTitles has to run before initFragments, because the
 * number of fragments comes from the size of tabTitles. The same title list feeds the tab views by
 * position, so tab labels and pages stay aligned.
 */
package com.quanotor.main.process.launch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.r;
import android.support.v4.view.t;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.common.R;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyInitiatesFragment extends BaseFragment {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<String> tabTitles;
    private List<MyInitiatesListFragment> fragments;

    public MyInitiatesFragment() {
    }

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
        // The search page gets "isSearch" but no "type", so Bundle.getInt falls back to 0 there
        // and the search covers every status.
        setTitle(getResources().getString(R.string.my_initiates));
        addRightButton(R.drawable.white_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSearch", true);
                openFragment(MyInitiatesListFragment.class, bundle);
            }
        });

        // Order matters: initFragments loops over tabTitles, so calling it first would throw on a
        // null list.
        initTitles();
        initFragments();

        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup container, int position, t adapter) {
                // Each tab label is inflated from a shared item layout and takes the title at the
                // same index as the page it selects.
                LinearLayout itemView = (LinearLayout) layoutInflater.inflate(R.layout.tab_general_item, container, false);
                TextView tabTv = (TextView) itemView.findViewById(R.id.tv_tab);
                tabTv.setText(tabTitles.get(position));
                return itemView;
            }
        });
        viewPager.setAdapter(new r(getChildFragmentManager()) {
            @Override
            public Fragment a(int position) {
                return fragments.size() > position ? fragments.get(position) : null;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // The tab strip is bound only after the adapter is set, so it can read the page count and
        // create one tab per page.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initListeners() {

    }


    private void initTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("运行中");
        tabTitles.add("审核通过");
        tabTitles.add("审核不通过");
        tabTitles.add("挂起");
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // Index i becomes the "type" argument. Tab 0 therefore asks for all statuses, and tabs 1
        // to 4 get the status codes chosen in MyInitiatesListFragment.requestData.
        for (int i = 0; i < tabTitles.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            MyInitiatesListFragment fragment = new MyInitiatesListFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

}
