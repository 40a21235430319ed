/*
 * Shows a three-tab screen over a pager of received customer lists. Each page is a
 * TempReceiveCustomerFragment that gets its tab position as ARG_INDEX, so tab i, titles.get(i) and
 * page i always match. initView looks up the views, and initData then fills titles before wiring
 * the tab factory and the adapter, because both read that list. A ReceiveCountEvent posted by the
 * first page rewrites the first tab's label with a count. Tab clicks are logged to analytics.
 */
package com.quanotor.business.customer.receivecustomer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.r;
import android.support.v4.view.t;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.ReceiveCountEvent;
import com.quanotor.partner.widget.tablayout.TabLayout;
import com.quanotor.resources.R.IdRes;
import com.quanotor.resources.R.LayoutRes;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ReceiveCustomerFragment/ReceiveCustomerFragment")
public class ReceiveCustomerFragment extends BaseFragment {

    /**
     * Filled by initTitles with three labels; its size sets the page count and the offscreen
     * limit.
     */
    private List<String> titles;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return LayoutRes.fragment_receive_customer;
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findView(IdRes.tab_receive_customer);
        viewPager = (NoScrollViewPager) findView(IdRes.viewpager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("接收客户");
        // Must run before setCustomTabView and setAdapter, because the tab factory, getCount and
        // setOffscreenPageLimit all read titles and would hit null otherwise.
        initTitles();
        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup parent, int position, t params) {
                // The same tv_tab view is looked up again in onEventMainThread to change the first
                // tab's text, so the layout must keep that id.
                LinearLayout view = (LinearLayout) inflater.inflate(LayoutRes.tab_general_item, parent, false);
                ((TextView) view.findViewById(IdRes.tv_tab)).setText(titles.get(position));
                return view;
            }
        });
        viewPager.setNoScroll(true);
        viewPager.setAdapter(new r(getChildFragmentManager()) {
            @Override
            public Fragment a(int position) {
                // A new fragment is built for each position; the index stored in its arguments
                // chooses which list that page requests.
                TempReceiveCustomerFragment receiveCustomerFragment = new TempReceiveCustomerFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(TempReceiveCustomerFragment.ARG_INDEX, position);
                receiveCustomerFragment.setArguments(bundle);
                return receiveCustomerFragment;
            }

            @Override
            public int getCount() {
                return titles.size();
            }
        });
        // The limit equals the page count (3), so no page is ever more than the limit away from
        // the current one.
        viewPager.setOffscreenPageLimit(titles.size());
        // Linked after the adapter is set, so the tab layout sees a pager that already has its
        // pages.
        tabLayout.setViewPager(viewPager);
    }

    private void initTitles() {
        titles = new ArrayList<>();
        titles.add("待处理");
        titles.add("已处理");
        titles.add("抄送给我");
    }


    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);

        if (event instanceof ReceiveCountEvent) {
            ReceiveCountEvent countEvent = (ReceiveCountEvent) event;
            // Only index 0 is handled; the child list posts this event only from the pending tab.
            if (countEvent.getIndex() == 0) {
                TextView textView = (TextView) tabLayout.getTabAt(countEvent.getIndex()).findViewById(IdRes.tv_tab);
                // A null or non-positive count restores the plain label; for example, a count of 5
                // gives "待处理(5)" and 0 gives "待处理".
                if (countEvent.getCount() != null && countEvent.getCount() > 0) {
                    textView.setText("待处理(" + countEvent.getCount() + ")");
                } else {
                    textView.setText("待处理");
                }
            }

        }
    }

    @Override
    protected void bindListeners() {
        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Positions match the title order: pending, handled, copied to me. Any other
                // position logs nothing.
                switch (position) {
                    case 0:
                        analytics.onEvent(mContext, "Access_business_recievedcustomer_tobehandled");
                        break;
                    case 1:
                        analytics.onEvent(mContext, "Access_business_recievedcustomer_handled");
                        break;
                    case 2:
                        analytics.onEvent(mContext, "Access_business_recievedcustomer_senttome");
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
