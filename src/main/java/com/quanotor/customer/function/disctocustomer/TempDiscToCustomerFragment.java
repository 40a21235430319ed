/*
 * Shows the detail of one customer match item passed in under the "customer" argument. initView
 * reads that item first, because bindData, setupTabs and setupPager all use it. bindData fills the
 * header and the intent grid. setupTabs installs a tab view factory, and setupPager builds a
 * two-page pager; only then does setViewPager link the tabs to the pager. Tab position 0 shows the
 * match count and position 1 shows the intent count; the intent count is a local copy that
 * CollectDiscEvent updates in place.
 */
package com.quanotor.customer.function.disctocustomer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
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

/**
 * 客户的匹配盘/意向盘详情
 */
public class TempDiscToCustomerFragment extends BaseFragment {

    /**
     * Index matches the pager position: 0 holds the match count and 1 holds the intent count.
     */
    private List<DiscToCustomerBean> tabItems;

    private CircleImageView emergencyImage;
    private TextView nameView;
    private TextView emergencyView;
    private TextView areaView;
    private TextView priceView;
    private TextView demandTownsView;
    private WrapHeightGridView intentGrid;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<BaseFragment> fragments;
    /**
     * Copied from the item so that collect events can change the shown count without touching the
     * item.
     */
    private int intentNumber;
    private ResDiscToCustomerBean.DiscToCustomerItem customerItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_disc_to_customer;
    }

    @Override
    protected void setupExtra() {
        //隐藏tab
        findView(R.id.ll_tab).setVisibility(View.GONE);
        findView(R.id.ll_line).setVisibility(View.GONE);

        nameView = (TextView) findView(R.id.tv_name);
        // Bold is drawn through the paint, so the text's typeface is left unchanged.
        nameView.getPaint().setFakeBoldText(true);
        emergencyImage = (CircleImageView) findView(R.id.iv_dc_emergency);
        intentGrid = (WrapHeightGridView) findView(R.id.gv_intent);
        emergencyView = (TextView) findView(R.id.tv_emergency);
        areaView = (TextView) findView(R.id.tv_area);
        priceView = (TextView) findView(R.id.tv_price);
        demandTownsView = (TextView) findView(R.id.tv_demand_towns);
        tabLayout = (TabLayout) findView(R.id.tab_process);
        viewPager = (ViewPager) findView(R.id.viewpager);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("客配盘推送");

        // The item comes from SearchDiscToCustomerFragment, which stores it under this key.
        customerItem = ((ResDiscToCustomerBean.DiscToCustomerItem) getArguments().get("customer"));
        intentNumber = customerItem.getIntentNumber();

        bindData();
        setupTabs();
        setupPager();
        tabLayout.setViewPager(viewPager);
    }

    private void setupPager() {
        fragments = new ArrayList<>();
        // Both child pages receive the same matchId. Their order, match then intent, must follow
        // tabItems.
        DetailMatchDiscFragment matchFragment = new DetailMatchDiscFragment();
        Bundle bundle = new Bundle();
        bundle.putString("matchId", customerItem.getMatchId());
        matchFragment.setArguments(bundle);
        fragments.add(matchFragment);

        DetailIntentDiscFragment intentFragment = new DetailIntentDiscFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("matchId", customerItem.getMatchId());
        intentFragment.setArguments(bundle2);
        fragments.add(intentFragment);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A position past the end returns null instead of throwing.
                if (fragments.size() > position) {
                    return fragments.get(position);
                }
                return null;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        // With the limit equal to the page count (2), both child fragments are kept alive when the
        // user switches pages.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void setupTabs() {
        tabItems = new ArrayList<>();
        tabItems.add(new DiscToCustomerBean("匹配盘源", customerItem.getMatchNumber()));
        // The intent entry must stay at index 1, because onEventMainThread updates tab view 1.
        tabItems.add(new DiscToCustomerBean("意向盘源", intentNumber));

        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup tabContainer, int position, PagerAdapter adapter) {
                LinearLayout v = (LinearLayout) inflater.inflate(R.layout.tab_detail_disc_to_customer_item, tabContainer, false);
                TextView tabText = (TextView) v.findViewById(R.id.tv_title);
                TextView tvCount = (TextView) v.findViewById(R.id.tv_count);
                tvCount.getPaint().setFakeBoldText(true);
                tabText.setText(tabItems.get(position).getTitle());
                // Appending an empty string turns the numeric count into text.
                tvCount.setText(tabItems.get(position).getCount() + "");
                return v;
            }
        });
    }

    private void bindData() {
        emergencyImage.setImageResource(customerItem.getEmergencyRes());
        nameView.setText(customerItem.getCustomerName());
        emergencyView.setText(customerItem.getEmergencyStr());
        areaView.setText(customerItem.getReqArea() + "㎡");
        // An empty price hides the view, but the text below is still set, with the unit appended.
        priceView.setVisibility(TextUtils.isEmpty(customerItem.getPriceStr()) ? View.GONE : View.VISIBLE);
        priceView.setText(customerItem.getPriceStr() + "元/㎡");
        demandTownsView.setText(customerItem.getDemandTowns());

        IntentDiscAdapter adapter = new IntentDiscAdapter(context, customerItem.getIntentList());
        intentGrid.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        findView(R.id.ll_to_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail route is opened with the item's customer id.
                bundle.putString("customer_id", customerItem.getCustomerId());
                navigate(context, "/customer/detail", bundle);
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        // The base class handles the event first; only CollectDiscEvent is handled here.
        super.onEventMainThread(event);
        if (event instanceof CollectDiscEvent) {
            CollectDiscEvent collect = (CollectDiscEvent) event;
            TextView tvCount = (TextView) tabLayout.getTabView(1).findViewById(R.id.tv_count);
            // Example: with intentNumber 5, a collect value of 1 shows 4 and any other value shows
            // 6. The tab text is rewritten directly, without rebuilding the tabs.
            if (collect.getCollect() == 1) {
                intentNumber = (intentNumber - 1);
            } else {
                intentNumber = (intentNumber + 1);
            }
            tvCount.setText(String.valueOf(intentNumber));
        }
    }
}
