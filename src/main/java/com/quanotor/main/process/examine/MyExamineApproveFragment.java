/*
 * Hosts the "approved by me" screen as two swipe-disabled tabs: one for approvals still waiting
 * for the user, one for approvals already given. initData builds the tab titles first, then one
 * TempExamineApproveFragment per title, and hands both lists to the tab strip and the pager
 * adapter. That order matters because the tab factory and the adapter read the two lists by
 * position. The pending tab's label count is updated later through the event bus, and the
 * title-bar search icon opens SearchExamineApproveFragment.
 */
package com.quanotor.main.process.examine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.event.ExamineApproveEvent;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyExamineApproveFragment extends BaseFragment {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<String> tabTitles;
    private List<BaseFragment> tabFragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examineapprove;
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findView(R.id.tab_process);
        viewPager = (NoScrollViewPager) findView(R.id.viewpager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("我审批的");
        // initTabFragments loops over tabTitles, so the titles must exist before the fragments are
        // built.
        initTabTitles();
        initTabFragments();
        setTitleRightIcon(R.drawable.white_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFragment(SearchExamineApproveFragment.class);
            }
        });

        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup tabLayoutParent, int position, PagerAdapter adapter) {
                // Each tab view is inflated from tab_general_item. onEventMainThread later looks
                // up the same tv_tab id inside tab 0 to rewrite its count.
                LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.tab_general_item, tabLayoutParent, false);
                TextView tvTab = (TextView) contentView.findViewById(R.id.tv_tab);
                String tabTitle = tabTitles.get(position);
                tvTab.setText(tabTitle);
                return contentView;
            }
        });
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter returns null for any position past the fragment list, and getCount
                // keeps the pager within that range.
                return tabFragments.size() > position ? tabFragments.get(position) : null;
            }

            @Override
            public int getCount() {
                return tabFragments.size();
            }
        });
        // A limit equal to the tab count keeps both tab fragments alive together. Each one
        // therefore loads its list at start, and the pending tab can post its count before the
        // user visits it.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        tabLayout.setViewPager(viewPager);


    }

    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        // The count starts at 0 and is rewritten once an ExamineApproveEvent arrives.
        tabTitles.add("待我审批(0)");
        tabTitles.add("我已审批");
    }

    private void initTabFragments() {
        tabFragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.size(); i++) {
            TempExamineApproveFragment fragment = new TempExamineApproveFragment();
            Bundle bundle = new Bundle();
            // TempExamineApproveFragment maps index 0 to approval type 2 (pending) and index 1 to
            // type 1 (approved).
            bundle.putInt(TempExamineApproveFragment.EXTRA_EXAMINE_INDEX, i);
            fragment.setArguments(bundle);
            tabFragments.add(fragment);
        }
    }

    @Override
    protected void initListener() {

    }


    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof ExamineApproveEvent) {
            // Tab 0 is the pending tab. The count comes from the pending-type
            // TempExamineApproveFragment, e.g. an event carrying 3 makes the label read "待我审批(3)".
            TextView tvTab = (TextView) tabLayout.getTabViewAt(0).findViewById(R.id.tv_tab);
            tvTab.setText("待我审批(" + String.valueOf(((ExamineApproveEvent) event).getNumber()) + ")");

        }
    }
}
