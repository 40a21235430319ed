/*
 * Runs an estate picker with two tabbed list pages, one built with is_my_office 0 and one with 1,
 * that share one selection list. Items already chosen arrive in the arguments under select_estate.
 * Each page reports toggles through its item-select listener, which adds or removes entries in
 * selectedEstates, capped at 10 and deduplicated by id. When a page finishes loading, it is given
 * the shared selection to mark again. A collapsible bottom list shows the selection and allows
 * removal, which deselects the estate in both pages. Submitting posts a copy of the selection
 * through EventBus and finishes the activity.
 */
package com.quanotor.estate.selectestate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.quanotor.estate.R;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResFollowHouseList;
import com.quanotor.partner.event.SelectEstateEvent;
import com.quanotor.partnerui.tablayout.PartnerTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择房源
 * 传入参数: 租售 cusotmer_demand_rent_type
 * 回传房源列表
 */
@Route(path = "/SelectEstateFragment/SelectEstateFragment")
public class SelectEstateFragment extends BaseFragment {

    private PartnerTabLayout tabLayout;
    private ViewPager viewPager;
    private TextView countView;
    private View submitArea;
    private ListView selectedList;
    private SelectedEstateAdapter selectedAdapter;
    private View submitButton;
    /**
     * Single source of truth for the selection, shared by SelectedEstateAdapter and both pages.
     */
    private List<ResFollowHouseList.ListBean> selectedEstates = new ArrayList<ResFollowHouseList.ListBean>();
    /**
     * True while the selected list is hidden, meaning the next tap on the panel opens it; false
     * while it is shown.
     */
    private boolean expanded = true;
    private ImageView arrowView;
    /**
     * Order here is the tab order: index 0 is the first tab title, index 1 the second.
     */
    private List<SelectEstateListFragment> fragments = new ArrayList<>();


    private SelectEstateListFragment allFragment;
    private SelectEstateListFragment officeFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_estate;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findView(R.id.vp_fragment_select_estate);
        tabLayout = (PartnerTabLayout) findView(R.id.ptl);
        countView = (TextView) findView(R.id.tv_choose_count);
        submitArea = findView(R.id.ll_choose_estate);
        selectedList = (ListView) findView(R.id.lv_has_select_estate);
        arrowView = (ImageView) findView(R.id.iv_down_or_up);
        submitButton = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initStatusBar(false, R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(),true);
        //添加已选房源
        ArrayList<ResFollowHouseList.ListBean> selected = getArguments().getParcelableArrayList("select_estate");
        if (selected != null) {
            selectedEstates.addAll(selected);
            countView.setText(String.valueOf(selectedEstates.size()));
        }

        //放入fragment
        initFragments();
        initTabs();
        //已选房源
        selectedAdapter = new SelectedEstateAdapter(context, selectedEstates);
        selectedList.setAdapter(selectedAdapter);
    }

    @Override
    protected void initListeners() {

        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                getActivity().finish();
            }
        });

        submitArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                toggleList();
            }
        });
        selectedAdapter.setOnRemoveListener(new SelectedEstateAdapter.OnRemoveListener() {
            @Override
            public void onRemove(ResFollowHouseList.ListBean estate) {
                // When the shared list is empty at this point, the panel collapses and expanded
                // goes back to true so a later selection can reopen it.
                if (selectedEstates.size() == 0) {
                    arrowView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selectcitypage_downarrow_icon));
                    selectedList.setVisibility(View.GONE);
                    expanded = true;
                }
                countView.setText(String.valueOf(selectedEstates.size()));
                // Both pages are told, since the removed estate may be shown in either one.
                allFragment.deselectEstate(estate);
                officeFragment.deselectEstate(estate);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                SelectEstateEvent agEvent = new SelectEstateEvent();
                // A new list is posted so the event does not hold the same list the adapter uses.
                ArrayList<ResFollowHouseList.ListBean> list = new ArrayList<>();
                list.addAll(selectedEstates);
                agEvent.setEstates(list);
                EventBus.getDefault().post(agEvent);
                getActivity().finish();
            }
        });
    }

    private void toggleList() {

        // Opening is refused while nothing is selected; closing always succeeds.
        if (expanded) {
            //允许展开则改变状态
            if (selectedEstates.size() != 0) {
                arrowView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selectcitypage_uparrow_icon));
                selectedList.setVisibility(View.VISIBLE);
                expanded = false;
            }
        } else {
            expanded = true;
            arrowView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selectcitypage_downarrow_icon));
            selectedList.setVisibility(View.GONE);
        }
    }

    private void initFragments() {
        fragments.clear();
        //本分行
        Bundle allBundle = new Bundle();
        // The rent type is passed through to each page; Bundle.getInt gives 0 if the key is
        // absent.
        allBundle.putInt("cusotmer_demand_rent_type", getArguments().getInt("cusotmer_demand_rent_type"));
        allBundle.putInt("is_my_office", 0);
        allFragment = new SelectEstateListFragment();
        allFragment.setArguments(allBundle);
        allFragment.setItemSelectListener(new SelectEstateListFragment.ItemSelectListener() {
            @Override
            public void onItemSelect(ResFollowHouseList.ListBean house) {
                if (house == null)
                    return;
                // The page has already flipped isSelect before calling back, so the flag tells
                // whether to add or remove.
                if (house.isSelect()) {
                    //选中加入
                    addSelected(house);
                } else {
                    //不选中删除
                    removeSelected(house);
                }
                // Refreshing after addSelected matters because it may reset the flag. Example:
                // with 10 already selected, tapping an 11th sets it back to unselected, shows a
                // toast, and the refresh redraws it unchecked.
                allFragment.refreshList();
                countView.setText(String.valueOf(selectedEstates.size()));
                selectedAdapter.notifyDataSetChanged();
            }
        });
        //用于回传数据时初始化
        allFragment.setDataLoadedListener(new SelectEstateListFragment.DataLoadedListener() {
            @Override
            public void onDataLoaded() {
                // Marks items again after each load so that pre-selected estates appear checked in
                // this page.
                allFragment.selectEstates(selectedEstates);
            }
        });
        fragments.add(allFragment);


        //其他分行
        Bundle officeBundle = new Bundle();
        officeBundle.putInt("cusotmer_demand_rent_type", getArguments().getInt("cusotmer_demand_rent_type"));
        officeBundle.putInt("is_my_office", 1);
        officeFragment = new SelectEstateListFragment();
        officeFragment.setArguments(officeBundle);
        officeFragment.setItemSelectListener(new SelectEstateListFragment.ItemSelectListener() {
            @Override
            public void onItemSelect(ResFollowHouseList.ListBean house) {
                if (house == null)
                    return;
                if (house.isSelect()) {
                    //选中加入
                    addSelected(house);
                } else {
                    //不选中删除
                    removeSelected(house);
                }
                officeFragment.refreshList();
                countView.setText(String.valueOf(selectedEstates.size()));
                selectedAdapter.notifyDataSetChanged();
            }
        });
        //用于回传数据时初始化
        officeFragment.setDataLoadedListener(new SelectEstateListFragment.DataLoadedListener() {
            @Override
            public void onDataLoaded() {
                officeFragment.selectEstates(selectedEstates);
            }
        });
        fragments.add(officeFragment);
    }

    private void initTabs() {
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("本分行");
        tabTitles.add("其他分行");
        tabLayout.setTabStrs(tabTitles);

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The null branch is out of reach in practice, since getCount returns the same
                // size.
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
        tabLayout.setViewPager(viewPager);
    }

    private void addSelected(ResFollowHouseList.ListBean house) {
        // The cap is checked before the duplicate check and clears the item's select flag so the
        // page can redraw it unchecked.
        if (selectedEstates.size() >= 10) {
            house.setSelect(false);
            ToastUtils.showShort("最多可选择10个盘源");
            return;
        }
        for (ResFollowHouseList.ListBean e : selectedEstates) {
            // Ids are compared with equals, so two entries with the same id count as one estate
            // even if they are different objects.
            if (e.getId().equals(house.getId())) {
                return;
            }
        }
        selectedEstates.add(house);
    }

    private void removeSelected(ResFollowHouseList.ListBean house) {
        for (ResFollowHouseList.ListBean e : selectedEstates) {
            if (e.getId().equals(house.getId())) {
                // Returns right after removing, so the loop never continues over the modified
                // list; only the first entry with a matching id is removed.
                selectedEstates.remove(e);
                return;
            }
        }
    }
}
