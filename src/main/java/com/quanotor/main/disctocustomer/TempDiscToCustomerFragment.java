/*
 * Shows the details of one disc-to-customer record, which is passed in under the "customer"
 * argument. initData reads the record first. It then fills the header fields and the intent grid,
 * builds two tabs with counts, and builds two child pages keyed by the record's matchId. Only
 * after that is the tab layout bound to the pager. The intent-tab count starts from the record and
 * then follows CollectDiscEvent events. A header row opens the customer details route with the
 * record's customer id.
 */
package com.quanotor.main.disctocustomer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.r;
import android.support.v4.view.ViewPager;
import android.support.v4.view.t;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.module_base.widget.CircleImageView;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.DiscToCustomerBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResDiscToCustomerBean;
import com.quanotor.partner.event.CollectDiscEvent;
import com.quanotor.partner.widget.WrapHeightGridView;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TempDiscToCustomerFragment extends BaseFragment {
    private TextView nameView, emergencyView, areaView, priceView, demandTownsView;
    private CircleImageView avatarView;
    private ResDiscToCustomerBean.DiscToCustomerItem customerItem;
    private WrapHeightGridView intentGrid;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<DiscToCustomerBean> tabItems;
    private List<BaseFragment> pages;
    /**
     * Intent count shown on the second tab; starts from the record and is adjusted by
     * CollectDiscEvent.
     */
    private int intentNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_disc_to_customer;
    }

    @Override
    protected void initView() {
        // These layout parts are hidden for this screen.
        findView(R.id.ll_tab).setVisibility(View.GONE);
        findView(R.id.ll_line).setVisibility(View.GONE);
        nameView = (TextView) findView(R.id.tv_name);
        nameView.getPaint().setFakeBoldText(true);
        avatarView = (CircleImageView) findView(R.id.iv_dc_emergency);
        intentGrid = (WrapHeightGridView) findView(R.id.gv_intent);
        emergencyView = (TextView) findView(R.id.tv_emergency);
        areaView = (TextView) findView(R.id.tv_area);
        priceView = (TextView) findView(R.id.tv_price);
        demandTownsView = (TextView) findView(R.id.tv_demand_towns);
        tabLayout = (TabLayout) findView(R.id.tab_process);
        viewPager = (ViewPager) findView(R.id.viewpager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("客配盘推送");
        customerItem = (ResDiscToCustomerBean.DiscToCustomerItem) getArguments().get("customer");
        // Copied into a field so later events can change the count without touching the record.
        intentNumber = customerItem.getIntentNumber();
        bindDetails();
        setupTabs();
        setupPages();
        // Runs last, after both the tab view factory and the pager adapter are in place.
        tabLayout.setViewPager(viewPager);
    }

    private void setupPages() {
        pages = new ArrayList<>();
        DetailMatchDiscFragment fragment1 = new DetailMatchDiscFragment();
        Bundle bundle1 = new Bundle();
        // Both pages receive the same matchId under the "matchId" key.
        bundle1.putString("matchId", customerItem.getMatchId());
        fragment1.setArguments(bundle1);
        pages.add(fragment1);
        DetailIntentDiscFragment fragment2 = new DetailIntentDiscFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("matchId", customerItem.getMatchId());
        fragment2.setArguments(bundle2);
        pages.add(fragment2);
        viewPager.setAdapter(new r(getChildFragmentManager()) {
            @Override
            public Fragment a(int position) {
                // Positions outside the list give null.
                if (pages.size() > position){
                    return pages.get(position);
                }else {
                    return null;
                }
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // The limit equals the page count (2), so the pager keeps both pages around instead of
        // recreating them on swipe.
        viewPager.setOffscreenPageLimit(pages.size());
    }

    private void setupTabs() {
        tabItems = new ArrayList<>();
        // Tab order matches page order: index 0 is matched discs with the record's match count,
        // and index 1 is intent discs with intentNumber.
        tabItems.add(new DiscToCustomerBean("匹配盘源", customerItem.getMatchNumber()));
        tabItems.add(new DiscToCustomerBean("意向盘源", intentNumber));
        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup container, int position, t adapter) {
                // Each tab is inflated from its own layout. The title and count are taken from
                // tabItems at the same position, so tabItems must hold an entry for every pager
                // page.
                LinearLayout tabLayout = (LinearLayout) inflater.inflate(R.layout.tab_detail_disc_to_customer_item, container,
                        false);
                TextView title = (TextView) tabLayout.findViewById(R.id.tv_title);
                TextView count = (TextView) tabLayout.findViewById(R.id.tv_count);
                count.getPaint().setFakeBoldText(true);
                title.setText(tabItems.get(position).getTitle());
                count.setText(tabItems.get(position).getCount() + "");
                return tabLayout;
            }
        });
    }

    private void bindDetails() {
        avatarView.setImageResource(customerItem.getEmergencyRes());
        nameView.setText(customerItem.getCustomerName());
        emergencyView.setText(customerItem.getEmergencyStr());
        areaView.setText(customerItem.getReqArea() + "㎡");
        // The price row is hidden when the price string is empty; otherwise it shows the price
        // with a per-square-metre unit.
        priceView.setVisibility(TextUtils.isEmpty(customerItem.getPriceStr()) ?  View.GONE :  View.VISIBLE);
        priceView.setText(customerItem.getPriceStr() + "元/㎡");
        demandTownsView.setText(customerItem.getDemandTowns());
        IntentDiscAdapter intentDiscAdapter = new IntentDiscAdapter(context, customerItem.getIntentList());
        intentGrid.setAdapter(intentDiscAdapter);
    }

    @Override
    protected void initListener() {
        findView(R.id.ll_to_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle =  new Bundle();
                bundle.putString("customer_id", customerItem.getCustomerId());
                // The route receives only the customer id, under "customer_id".
                routeTo(context, "/CustomerDetailsFragment/CustomerDetailsFragment", bundle);
            }
        });
    }

    @Override
    public void onEventMainThread(Object object) {
        // The base handler runs first for every event; only CollectDiscEvent is handled here.
        super.onEventMainThread(object);
        if (object instanceof CollectDiscEvent) {
            CollectDiscEvent collectDiscEvent = (CollectDiscEvent) object;
            // Index 1 is the intent tab, matching tabItems order.
            TextView tvCount =(TextView) tabLayout.getTabView(1).findViewById(R.id.tv_count);
            // A collect value of 1 lowers the count and any other value raises it. For example, 5
            // becomes 4 for collect 1 and 6 for collect 0.
            intentNumber = collectDiscEvent.getCollect() == 1 ? intentNumber - 1 : intentNumber + 1;
            tvCount.setText(String.valueOf(intentNumber));
        }
    }
}
