/*
 * Hosts three tab pages, for pending, handled and copied-to-me customers, on a NoScrollViewPager.
 * Each page is a TempReceiveCustomerFragment that receives its tab position as ARG_INDEX. The
 * titles list drives both the tab labels and the page count. CustomerCountEvent updates the first
 * tab's label with a count, and tab clicks are reported to eventTracker.
 */
package com.quanotor.customer.function.receivecustomer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.partner.common_lib.R;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.CustomerCountEvent;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/customer/receive")
public class ReceiveCustomerFragment extends BaseFragment {

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Filled by initTitles before the tab factory and pager adapter read it, so initTitles must
     * run first in initData.
     */
    private List<String> titles;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_receive_customer;
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findView(R.id.tab_receive_customer);
        viewPager = (NoScrollViewPager) findView(R.id.viewpager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("接收客户");
        initTitles();
        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup parent, int position, PagerAdapter adapter) {
                LinearLayout mTabView = (LinearLayout) inflater.inflate(R.layout.tab_general_item, parent, false);
                TextView textView = (TextView) mTabView.findViewById(R.id.tv_tab);
                // Tab labels come from titles by position; onEventMainThread later rewrites the
                // first label's text in place.
                textView.setText(titles.get(position));
                return mTabView;
            }
        });

        viewPager.setNoScroll(true);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                TempReceiveCustomerFragment recommendFragment = new TempReceiveCustomerFragment();
                Bundle bundle = new Bundle();
                // The tab position becomes the child's type: 0 pending, 1 handled, 2 copied to me.
                bundle.putInt(TempReceiveCustomerFragment.ARG_INDEX, position);
                recommendFragment.setArguments(bundle);
                return recommendFragment;
            }

            @Override
            public int getCount() {
                return titles.size();
            }
        });
        // With an offscreen limit equal to the page count (3), every page stays loaded, so the
        // pending page loads its data and posts its count even while another tab is showing.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setViewPager(viewPager);
    }

    private void initTitles() {
        titles = new ArrayList<>();
        titles.add("待处理");
        titles.add("已处理");
        titles.add("抄送给我");
    }


    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        if (o instanceof CustomerCountEvent) {
            CustomerCountEvent event = (CustomerCountEvent) o;
            // Only the pending tab shows a count. For example, a count of 4 gives "待处理(4)", while
            // a null or zero count restores the bare title.
            if (event.getIndex() == 0) {//待处理
                TextView textView = (TextView) tabLayout.getTabView(event.getIndex()).findViewById(R.id.tv_tab);
                if (event.getCount() != null && event.getCount() > 0) {
                    textView.setText(titles.get(0) + "(" + event.getCount() + ")");
                } else {
                    textView.setText(titles.get(0));
                }
            }
        }
    }

    @Override
    protected void initListener() {
        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Each tab position maps to its own tracking event id; other positions are
                // ignored.
                switch (position){
                    case 0:
                        eventTracker.onEvent(context, "Access_business_recievedcustomer_tobehandled");
                        break;
                    case 1:
                        eventTracker.onEvent(context, "Access_business_recievedcustomer_handled");
                        break;
                    case 2:
                        eventTracker.onEvent(context, "Access_business_recievedcustomer_senttome");
                        break;
                }
            }
        });
    }
}
