/*
 * Shows a store-audit screen with three tabs: in review, passed and failed. Each tab is backed by
 * a child list fragment that gets its own audit type and this screen's flag. initData reads the
 * arguments, builds the titles and fragments, wires the custom tab views and pager adapter, then
 * opens the tab chosen by the audit type. Tab clicks report an analytics event naming the tab's
 * status. Count events carrying a matching flag rewrite the matching tab label with a count
 * suffix.
 */
package com.quanotor.netstore.netstorelist.audit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.netstore.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.HouseCountEvent;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店审核主页面
 *
 */
@Route(path = "/NetStoreAuditFragment/NetStoreAuditFragment")
public class NetStoreAuditFragment extends BaseFragment {

    /**
     * These values also serve as pager positions and indexes into tabTitles and fragments, so
     * AUDIT_TYPE_FAILED (2) selects the third tab; the list build order must follow them.
     */
    public static final int AUDIT_TYPE_IN = 0;
    public static final int AUDIT_TYPE_PASS = 1;
    public static final int AUDIT_TYPE_FAILED = 2;
    public static final String KEY_FLAG = "flag";
    public static final String KEY_AUDIT_TYPE = "audit_type";


    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private LayoutInflater inflater;
    private List<Integer> tabTitles;
    private List<BaseFragment> fragments;
    /**
     * 来源标识，与数量事件中的标识比对
     */
    private int flag;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_net_store_audit_list;
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findView(R.id.tab_audit);
        viewPager = (NoScrollViewPager) findView(R.id.viewpager);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Without an audit type in the arguments, the screen opens on the in-review tab (0); an
        // absent flag reads as 0.
        int auditType = getArguments().getInt(KEY_AUDIT_TYPE, AUDIT_TYPE_IN);
        // flag has to be set before initFragments runs, because each child bundle copies its
        // current value.
        flag = getArguments().getInt(KEY_FLAG);
        initTabTitles();
        initFragments();
        inflater = LayoutInflater.from(context);
        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup tabGroup, int i, PagerAdapter adapter) {
                LinearLayout tabView = (LinearLayout) inflater.inflate(R.layout.tab_netstore_audit, tabGroup, false);
                TextView tv_tab = (TextView) tabView.findViewById(R.id.tv_tab);
                int title = tabTitles.get(i);
                tv_tab.setText(getString(title));
                return tabView;
            }
        });
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A position past the list end yields a null page instead of an
                // IndexOutOfBoundsException.
                if (fragments.size() > position) {
                    return fragments.get(position);
                }
                return null;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                Map<String, String> map = new HashMap<>();
                // Every case sends the same event id and differs only in the status label; a
                // position outside 0–2 sends nothing.
                switch (position) {
                    case 0:
                        map.put("type", "审核中");
                        analytics.onEvent(context, "InformationManagement_click_examine", map);
                        break;
                    case 1:
                        map.put("type", "审核通过");
                        analytics.onEvent(context, "InformationManagement_click_examine", map);
                        break;
                    case 2:
                        map.put("type", "审核不通过");
                        analytics.onEvent(context, "InformationManagement_click_examine", map);
                        break;
                }
            }
        });
        // A limit equal to the page count (3) keeps every child page alive while the user switches
        // tabs, so none is torn down and rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The adapter must already be set here so the tab layout can build one custom tab per
        // page; the initial page is chosen only after that.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(auditType);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 初始化标签栏标题
     */
    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add(R.string.audit_in);
        tabTitles.add(R.string.audit_success);
        tabTitles.add(R.string.audit_failed);
    }

    /**
     * 初始化fragment
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        NetStoreAuditInListFragment netStoreAuditInListFragment = new NetStoreAuditInListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_AUDIT_TYPE, AUDIT_TYPE_IN);
        bundle.putInt(KEY_FLAG, flag);
        netStoreAuditInListFragment.setArguments(bundle);
        fragments.add(netStoreAuditInListFragment);
        NetStoreAuditPassListFragment netStoreAuditPassListFragment = new NetStoreAuditPassListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt(KEY_AUDIT_TYPE, AUDIT_TYPE_PASS);
        bundle1.putInt(KEY_FLAG, flag);
        netStoreAuditPassListFragment.setArguments(bundle1);
        fragments.add(netStoreAuditPassListFragment);
        NetStoreAuditFailedListFragment netStoreAuditFailedListFragment = new NetStoreAuditFailedListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt(KEY_AUDIT_TYPE, AUDIT_TYPE_FAILED);
        bundle2.putInt(KEY_FLAG, flag);
        netStoreAuditFailedListFragment.setArguments(bundle2);
        fragments.add(netStoreAuditFailedListFragment);
    }


    //监听数量改变通知，更新对应标签的数量
    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        // Only events whose flag equals this screen's flag are handled, so counts posted for
        // another source are ignored; unknown audit types change nothing.
        if (o instanceof HouseCountEvent) {
            HouseCountEvent event = (HouseCountEvent) o;
            if (event.getFlag() == flag) {
                if (event.getAuditType() == AUDIT_TYPE_IN) {
                    // Rebuilds the label from the base title, so the count is replaced rather than
                    // appended again; for example, a count of 5 shows the in-review title followed
                    // by "(5)". This relies on the tab views made by the custom factory.
                    TextView in = (TextView) tabLayout.getTabView(0).findViewById(R.id.tv_tab);
                    in.setText(getString(R.string.audit_in) + "(" + event.getCount() + ")");
                } else if (event.getAuditType() == AUDIT_TYPE_PASS) {
                    TextView pass = (TextView) tabLayout.getTabView(1).findViewById(R.id.tv_tab);
                    pass.setText(getString(R.string.audit_success) + "(" + event.getCount() + ")");
                } else if (event.getAuditType() == AUDIT_TYPE_FAILED) {
                    TextView failed = (TextView) tabLayout.getTabView(2).findViewById(R.id.tv_tab);
                    failed.setText(getString(R.string.audit_failed) + "(" + event.getCount() + ")");
                }
            }
        }
    }

}
