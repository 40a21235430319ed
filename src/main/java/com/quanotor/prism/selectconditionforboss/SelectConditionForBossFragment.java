/*
 * Hosts a two-tab picker, departments on the first page and employees on the second, both inside
 * one pager that is linked to a custom tab bar. Launch arguments pick the starting page and the
 * select-all flag handed to both child pages. initData relies on the tab bar and pager found in
 * initView, so initView has to run first. The back arrow finishes the host activity.
 */
package com.quanotor.prism.selectconditionforboss;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partnerui.tablayout.PartnerTabLayout;
import com.quanotor.prism.R;
import com.quanotor.prism.selectdepartment.SelectDepartmentFragment;
import com.quanotor.prism.selectemployee.SelectEmployeeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件筛选页面
 */
@Route(path = "/SelectConditionForBossFragment/SelectConditionForBossFragment")

public class SelectConditionForBossFragment extends BaseFragment {

    private NoScrollViewPager viewPager;
    private PartnerTabLayout tabLayout;

    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Read from the "selectAuthorityType" argument; 0 (also the default) turns into is_select_all
     * = 1 for both child pages, and any other value turns into 0.
     */
    private int selectAuthorityType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_condition_for_boss;
    }

    @Override
    protected void initView() {
        tabLayout = (PartnerTabLayout) findView(R.id.ptl_select_condition_for_boss_fragment);
        viewPager = (NoScrollViewPager) findView(R.id.vp_select_condition_for_boss_fragment);
    }

    /**
     * type：页面类型
     * authorityType：选择哪些
     */
    @Override
    protected void initData(Bundle bundle) {
        // getArguments() is dereferenced directly, so this fragment must be given an arguments
        // Bundle or initData throws.
        int type = getArguments().getInt("type", 0);
        int startIndex = 0;
        // type 为 1000 时默认显示人员页
        if (type == 1000) {
            // Example: type 1000 gives startIndex 1, so the pager opens on the employee tab and
            // the toast asks for a person; any other type stays on index 0.
            startIndex = 1;
        }

        selectAuthorityType = getArguments().getInt("selectAuthorityType", 0);

        setStatusBarColor(false, R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(), true);

        // Must fill the fragment list before the adapter is set, because the adapter's count is
        // read from that list.
        initFragments();
        List<String> tabStr = new ArrayList<>();
        tabStr.add("部门");
        tabStr.add("人员");
        tabLayout.setTabStrs(tabStr);

        // The adapter serves the list in order, department at 0 and employee at 1, and returns
        // null for a position past the end.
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

        // Guards setCurrentItem against an index the two-page list cannot hold.
        if (startIndex < fragments.size()) {
            viewPager.setCurrentItem(startIndex);
        }
        ToastUtils.showShort(startIndex == 0 ? "请选择部门" : "请选择人员");

        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initListener() {
        findView(R.id.iv_back_select_condition_for_boss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initFragments() {
        Bundle bundle = new Bundle();
        // Example: selectAuthorityType 0 gives 1, while 2 gives 0.
        bundle.putInt("is_select_all", selectAuthorityType == 0 ? 1 : 0);
        bundle.putBoolean("is_from_H5", true);
        SelectDepartmentFragment departmentFragment = new SelectDepartmentFragment();
        departmentFragment.setArguments(bundle);
        fragments.add(departmentFragment);

        SelectEmployeeFragment employeeFragment = new SelectEmployeeFragment();
        // Both child pages get the same Bundle object, so they read identical arguments.
        employeeFragment.setArguments(bundle);
        fragments.add(employeeFragment);
    }
}
