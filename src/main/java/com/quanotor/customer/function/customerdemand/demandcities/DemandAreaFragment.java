/*
 * Shows the districts and towns of one city as a flat list for picking demand areas, alongside a
 * running count and a collapsible list of what has been picked. On submit it posts the result and
 * finishes the activity. The city arrives as a serialized argument, while the selection itself
 * lives in AreaDataHolder, which the count, the selected-area adapter and the submit handler all
 * read. buildAreaList turns the city tree into rows for AreaAdapter. Selection changes come back
 * through the selected-area adapter's listener and through AreaSelectedEvent, and these refresh
 * the count, the lists and the collapse state.
 */
package com.quanotor.customer.function.customerdemand.demandcities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.customer.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.DemandCityBean;
import com.quanotor.partner.common_lib.DemandCustomerAreaBean;
import com.quanotor.partner.common_lib.ResDemandCities;
import com.quanotor.partner.event.AreaSelectedEvent;
import com.quanotor.partner.event.CityChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择需求区域页面
 */
@Route(path ="/DemandAreaFragment/DemandAreaFragment")
public class DemandAreaFragment extends BaseFragment {
    private View                     chooseLayout;       //成交选择需求之已选择的汇总区域布局
    private ImageView                arrowIcon;          //已选择区域展开和收起的图标，箭头
    private SelectedAreaAdapter      selectedAdapter;    // 已选区域列表的adapter
    private ListView                 selectedListView;   // 已选区域展开列表
    private View                     submitButton;       // 确定按钮
    private ListView                 areaListView;       // 展示城市各个区域
    private AreaAdapter              areaAdapter;        // 区域展示的adapter
    private TextView                 countText;          // 已选区域的个数
    /**
     * Root of the tree passed as the "area" argument; its children are districts, and their
     * children are towns.
     */
    private ResDemandCities.CityBean parentArea;         // 上一级城市
    private DemandCityBean           demandCity;         // 当前需求城市
    /**
     * True while the selected-area list is hidden and the arrow points down.
     */
    private boolean                  expanded    =
            true;           // 已选区域列表是否处于收起状态
    /**
     * Row data for AreaAdapter; buildAreaList clears and refills it in place, so the adapter keeps
     * the same list object.
     */
    private List<DemandCustomerAreaBean> areaItems   = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_cities_area;
    }

    @Override
    protected void initViews() {
        areaListView = (ListView) findView(R.id.lv_area);
        countText = (TextView) findView(R.id.tv_choose_count);
        chooseLayout = findView(R.id.ll_choose_demand_city);
        selectedListView = (ListView) findView(R.id.lv_has_select_demand);
        arrowIcon = (ImageView) findView(R.id.iv_down_or_up);
        submitButton = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitleText("需求区域");

        //拿到包含自己和子城市区域的list
        parentArea = (ResDemandCities.CityBean) getArguments().getSerializable("area");
        demandCity = AreaDataHolder.getDemandCity();
        areaAdapter = new AreaAdapter(mContext, this, areaItems);
        areaListView.setAdapter(areaAdapter);
        //展示选择的个数
        countText.setText(AreaDataHolder.getSelectedCount() + "");
        // Must run after areaAdapter is set, since it ends by calling notifyDataSetChanged on it.
        buildAreaList();
        //底部已经选择展示
        selectedAdapter = new SelectedAreaAdapter(mContext,
                AreaDataHolder.getSelectedAreas());
        selectedListView.setAdapter(selectedAdapter);
    }

    /**
     * 组装ListView用到的数据源
     */
    private void buildAreaList() {
        // Each district produces a type 0 header, a type 1 whole-district row, then one type 1 row
        // per town, and the whole-city row is inserted at index 0 at the end. For city C with
        // district A (towns a1, a2) and district B (no towns), the rows are 全C, A, 全A, a1, a2, B,
        // 全B, with last set on 全C, a2 and 全B.
        areaItems.clear();
        for (int i = 0; i < parentArea.getChilds().size(); i++) {
            ResDemandCities.CityBean area = parentArea.getChilds().get(i);
            DemandCustomerAreaBean areaBean = new DemandCustomerAreaBean();
            // Header rows carry only the district name and code.
            areaBean.setType(0);
            areaBean.setAreaName(area.getName());
            areaBean.setAreaId(area.getCode());
            areaItems.add(areaBean);
            List<ResDemandCities.CityBean> subAreaes = area.getChilds();

            //添加“全**区”
            DemandCustomerAreaBean areaBean2 = new DemandCustomerAreaBean();
            areaBean2.setType(1);
            areaBean2.setCityName(parentArea.getName());
            areaBean2.setCityId(parentArea.getCode());
            areaBean2.setAreaName(area.getName());
            areaBean2.setAreaId(area.getCode());
            areaBean2.setTownName("全" + area.getName());
            // The whole-district row uses the district code as its town id.
            areaBean2.setTownId(area.getCode());

            if (subAreaes.size() == 0) {
                areaBean2.setLast(true);
            } else {
                areaBean2.setLast(false);
            }
            areaItems.add(areaBean2);

            for (ResDemandCities.CityBean subArea : subAreaes) {
                DemandCustomerAreaBean subAreaBean = new DemandCustomerAreaBean();
                subAreaBean.setType(1);
                subAreaBean.setCityName(parentArea.getName());
                subAreaBean.setCityId(parentArea.getCode());
                subAreaBean.setAreaName(area.getName());
                subAreaBean.setAreaId(area.getCode());
                subAreaBean.setTownName(subArea.getName());
                subAreaBean.setTownId(subArea.getCode());
                // Compares by identity with the final element, so only the final town of each
                // district is marked last.
                subAreaBean.setLast(subArea == subAreaes.get(subAreaes.size() - 1));
                areaItems.add(subAreaBean);
            }
        }
        //添加“全**”
        DemandCustomerAreaBean cityBean = new DemandCustomerAreaBean();
        cityBean.setType(1);
        cityBean.setCityName(parentArea.getName());
        cityBean.setCityId(parentArea.getCode());
        cityBean.setAreaName("全" + parentArea.getName());
        cityBean.setAreaId(parentArea.getCode());
        cityBean.setTownName("全" + parentArea.getName());
        cityBean.setTownId(parentArea.getCode());
        cityBean.setLast(true);
        // The whole-city row repeats the city code as its area and town id and goes first.
        areaItems.add(0, cityBean);
        areaAdapter.notifyDataSetChanged();
    }

    /**
     * 根据区域id获取子区域
     */
    public List<ResDemandCities.CityBean> getChildrenByCode(String areaId) {
        // Collects the towns of every district whose code equals areaId; an unknown id yields an
        // empty list.
        List<ResDemandCities.CityBean> areaList = new ArrayList<>();
        for (ResDemandCities.CityBean area : parentArea.getChilds()) {
            if (area.getCode().equals(areaId)) {
                areaList.addAll(area.getChilds());
            }
        }
        return areaList;
    }

    public List<ResDemandCities.CityBean> getChildCities() {
        return parentArea.getChilds();
    }

    @Override
    protected void initListeners() {
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectedList();
            }
        });

        selectedAdapter.setOnSelectionChangedListener(
                new SelectedAreaAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int selectedSize) {
                // Besides collapsing on zero, every change makes the area list redraw from the
                // shared selection.
                if (selectedSize == 0) { // 当没有选择时，收回列表
                    arrowIcon.setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable
                                    .selectcitypage_downarrow_icon));
                    selectedListView.setVisibility(View.GONE);
                    expanded = true;
                }
                //刷新展示需求区域的列表
                areaAdapter.refresh();
            }
        });

        //确定按钮提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送已选结果，更新展示内容
                EventBus.getDefault().postSticky(new CityChangeEvent
                        (AreaDataHolder.getDemandCityResult()));
                // The result is posted sticky before finishing, so a subscriber that registers
                // after this page closes still receives the last result.
                getActivity().finish();
            }
        });
    }

    /**
     * 展开或者收起已选区域列表
     */
    private void toggleSelectedList() {
        // Opening needs at least one selection; closing needs none.
        if (expanded) {
            if (AreaDataHolder.getSelectedAreas().size() != 0) {
                arrowIcon.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable
                                .selectcitypage_uparrow_icon));
                selectedListView.setVisibility(View.VISIBLE);
                expanded = false;
            }
        } else {
            expanded = true;
            arrowIcon.setImageDrawable(mContext.getResources()
                    .getDrawable(R.drawable
                            .selectcitypage_downarrow_icon));
            selectedListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // The selection changed elsewhere; when it drops to zero the list is hidden, as in
        // onSelectionChanged, and the count and selected list are refreshed either way.
        if (event instanceof AreaSelectedEvent) {
            if (AreaDataHolder.getSelectedCount() == 0) {
                arrowIcon.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable
                                .selectcitypage_downarrow_icon));
                selectedListView.setVisibility(View.GONE);
                expanded = true;
            }
            countText.setText(AreaDataHolder
                    .getSelectedCount() + "");
            selectedAdapter.notifyDataSetChanged();
        }
    }
}
