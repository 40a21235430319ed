/*
 * Range picker with day and month pages in a pager. The incoming date_select_type chooses the
 * first page and the first prompt. Switching pages asks the child page whether a range is half
 * picked and shows a matching prompt. Any DateSelectEvent posted to this fragment closes the host
 * activity. Both children are kept as fields so the page listener can ask them for state.
 */
package com.quanotor.prism.selectdate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.DateSelectEvent;
import com.quanotor.partnerui.tablayout.PartnerTabLayout;
import com.quanotor.prism.R;
import com.quanotor.prism.selectdate.selectday.SelectDayFragment;
import com.quanotor.prism.selectdate.selectmonth.SelectMonthFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间段选择页面
 */
@Route(path = "/SelectDateFragment/SelectDateFragment")
public class SelectDateFragment extends BaseFragment {
    /**
     * These prompts are shared by the opening toast and the page-change listener.
     */
    private final String dateTip = "请选择日期";
    private final String monthTip = "请选择月份";

    private PartnerTabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private int selectDateType = -1;

    private List<BaseFragment> fragments = new ArrayList<>();
    private SelectDayFragment dayFragment;
    private SelectMonthFragment monthFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_date;
    }

    @Override
    protected void initView() {
        setTitleText("选择日期");
        tabLayout = (PartnerTabLayout) findView(R.id.ptl_select_date_fragment);
    }

    /**
     * selectDateType：0表示天；1表示月；2表示年；-1表示未选中
     */
    @Override
    protected void initData(Bundle bundle) {
        initTitleBar();
        // Uses the key "date_select_type", not the "select_date_type" key the boss variant reads.
        selectDateType = getArguments().getInt("date_select_type", -1);

        initFragments();
        List<String> tabStr = new ArrayList<>();
        tabStr.add("日");
        tabStr.add("月");
        tabLayout.setTabStrs(tabStr);

        viewPager = (NoScrollViewPager) findView(R.id.vp_select_date_fragment);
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

        // Example: -1 stays on the day page with the date prompt. 0 selects day and 1 selects
        // month. 2 is not below the list size of 2, so the page does not move and no toast
        // appears.
        if (selectDateType != -1) {
            if (selectDateType < fragments.size()) {
                viewPager.setCurrentItem(selectDateType);
                ToastUtils.showShort(selectDateType == 0 ? dateTip : monthTip);
            }
        } else {
            ToastUtils.showShort(dateTip);
        }

        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initListener() {
        // viewPager, dayFragment and monthFragment are all set in initData, so this method must
        // run after it or it throws on a null pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // If the day page is waiting for the second end of a range, prompt for one
                    // more date. Otherwise show the plain prompt and call the day page's
                    // refreshCalendar.
                    if (dayFragment.isWaitingSecondPick()) {
                        ToastUtils.showShort("请再选择一个日期");
                    } else {
                        ToastUtils.showShort(dateTip);
                        dayFragment.refreshCalendar();
                    }
                } else {
                    // Any position other than 0 is the month page. When it is no longer on the
                    // start pick, it prompts for a second month.
                    if (!monthFragment.isSelectingStart()) {
                        ToastUtils.showShort("请再选择一个月份");
                    } else {
                        ToastUtils.showShort(monthTip);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Any DateSelectEvent, whoever posted it, closes the host activity after the base class
        // has handled the event.
        if (event instanceof DateSelectEvent) {
            getActivity().finish();
        }
    }

    private void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putInt("date_select_type", selectDateType);
        // 用以记录已经选的日期
        bundle.putLong("select_start_date", getArguments().getLong("select_start_date", -1));
        bundle.putLong("select_end_date", getArguments().getLong("select_end_date", -1));

        dayFragment = new SelectDayFragment();
        dayFragment.setArguments(bundle);
        fragments.add(dayFragment);

        monthFragment = new SelectMonthFragment();
        monthFragment.setArguments(bundle);
        fragments.add(monthFragment);
    }
}
