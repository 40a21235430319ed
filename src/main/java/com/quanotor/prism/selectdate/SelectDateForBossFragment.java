/*
 * Shows a month/year picker as two pager pages. It reads the date type, the single-or-range mode
 * and the start and end dates from its arguments, and builds one Bundle per page. Only the page
 * that matches the incoming type gets the earlier dates. It also sets the starting tab and the
 * prompt toast from that type.
 */
package com.quanotor.prism.selectdate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partnerui.tablayout.PartnerTabLayout;
import com.quanotor.prism.R;
import com.quanotor.prism.selectdate.selectmonth.SelectMonthFragment;
import com.quanotor.prism.selectdate.selectyear.SelectYearForBossFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/SelectDateForBossFragment/SelectDateForBossFragment")
public class SelectDateForBossFragment extends BaseFragment {

    private PartnerTabLayout tabLayout;

    /**
     * -1 means no type was chosen; 1 maps to the month page and 2 to the year page. Day (0) has no
     * page here.
     */
    private int selectDateType = -1;
    private int selectTimeType;

    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_date_for_boss;
    }

    @Override
    protected void initView() {
        setTitleText("选择日期");
        tabLayout = (PartnerTabLayout) findView(R.id.ptl_select_date_for_boss_fragment);
    }

    /**
     * selectDateType：页面选中类型；0表示天；1表示月；2表示年；-1表示未选中
     * selectTimeType：单选或时间段；0表示单选；1表示时间段
     * 开始、结束日期
     */
    @Override
    protected void initData(Bundle bundle) {
        // Title bar setup runs before anything reads the arguments; getArguments() must be
        // non-null for the reads below.
        initTitleBar();
        selectDateType = getArguments().getInt("select_date_type", -1);
        selectTimeType = getArguments().getInt("select_time_type", 0);

        initFragments();
        List<String> tabStr = new ArrayList<>();
        tabStr.add("月");
        tabStr.add("年");
        tabLayout.setTabStrs(tabStr);

        NoScrollViewPager viewPager = (NoScrollViewPager) findView(R.id.vp_select_date_for_boss_fragment);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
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

        // Page index is type minus one. Example: type 2 gives index 1, the year page, with the
        // year toast. Type 1 gives index 0 with the month toast. Types 0 and -1 fail the first
        // test, so the pager stays on month and no toast is shown.
        if (selectDateType >= 1 && selectDateType - 1 < fragments.size()) {
            viewPager.setCurrentItem(selectDateType - 1);
            ToastUtils.showShort(selectDateType - 1 == 0 ? "请选择月份" : "请选择年份");
        }

        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initListener() {
    }

    // selectDateType：页面选中类型；0表示天；1表示月；2表示年；-1表示未选中
    private void initFragments() {
        // Missing dates default to 0 here, not -1 as in the day/month picker.
        Long selectStartDate = getArguments().getLong("select_start_date", 0);
        Long selectEndDate = getArguments().getLong("select_end_date", 0);

        Bundle monthBundle = new Bundle();
        Bundle yearBundle = new Bundle();
        monthBundle.putBoolean("is_from_prism", false);
        // 单选或时间段；0表示单选；1表示时间段
        monthBundle.putBoolean("is_single_select_mode", selectTimeType == 1 ? false : true);
        // The year page is always single-select, whatever selectTimeType says.
        yearBundle.putBoolean("is_single_select_mode", true);
        // The type and the earlier dates go only into the Bundle of the matching page; the other
        // page starts without them.
        if (selectDateType == 1) {
            monthBundle.putInt("date_select_type", selectDateType);
            monthBundle.putLong("select_start_date", selectStartDate);
            monthBundle.putLong("select_end_date", selectEndDate);
        } else if (selectDateType == 2) {
            yearBundle.putInt("date_select_type", selectDateType);
            yearBundle.putLong("select_start_date", selectStartDate);
            yearBundle.putLong("select_end_date", selectEndDate);
        }

        SelectMonthFragment monthFragment = new SelectMonthFragment();
        monthFragment.setArguments(monthBundle);
        fragments.add(monthFragment);

        SelectYearForBossFragment yearFragment = new SelectYearForBossFragment();
        yearFragment.setArguments(yearBundle);
        fragments.add(yearFragment);
    }
}
