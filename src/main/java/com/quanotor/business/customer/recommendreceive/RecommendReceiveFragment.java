/*
 * Shows two customer lists, received and recommended, as tabs over a pager that cannot be swiped.
 * initData builds the tab titles first, because the tab view factory and the page adapter both
 * read tabTitles for labels and page count. Each page is a new TempRecommendReceiveFragment whose
 * "index" argument is its tab position, and tab clicks send an analytics event.
 */
package com.quanotor.business.customer.recommendreceive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.r;
import android.support.v4.view.t;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RecommendReceiveFragment extends BaseFragment {

    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_receive;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findView(R.id.tab_recommend_receive);
        viewPager = (NoScrollViewPager) findView(R.id.viewpager);
    }

    /**
     * Filled by initTabTitles. The order matters: position 0 is the received list and position 1
     * is the recommended list, matching how TempRecommendReceiveFragment reads its index.
     */
    private List<String> tabTitles;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("推荐接收");
        // Must run before the tab factory and pager adapter are installed, since both dereference
        // tabTitles.
        initTabTitles();

        // tablayout
        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup parent, int position, t adapter) {
                LinearLayout tabLayout = (LinearLayout) layoutInflater.inflate(R.layout.tab_general_item, parent, false);
                TextView textView = (TextView) tabLayout.findViewById(R.id.tv_tab);
                textView.setText(tabTitles.get(position));
                return tabLayout;
            }
        });

        // Swiping is turned off, so pages change only through tab clicks.
        viewPager.setNoScroll(true);
        viewPager.setAdapter(new r(getChildFragmentManager()) {
            @Override
            public Fragment a(int position) {
                TempRecommendReceiveFragment fragment = new TempRecommendReceiveFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return tabTitles.size();
            }
        });
        // A limit equal to the tab count (2) keeps both pages held by the pager, so switching tabs
        // does not rebuild a page and trigger its initial load again.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        tabLayout.setViewPager(viewPager);

    }

    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add("我接收的");
        tabTitles.add("我推荐的");
    }

    @Override
    protected void bindListeners() {
        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Only positions 0 and 1 send an event. Any other position is ignored.
                if (position == 0){
                    analytics.trackEvent(mContext, "Access_Customermanagement_Recommendedandreceived_Irecommended");
                }else if (position == 1){
                    analytics.trackEvent(mContext, "Access_Customermanagement_Recommendedandreceived_Ireceived");
                }
            }
        });
    }
}
