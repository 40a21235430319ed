/*
 * Lets the user pick districts and towns inside one city, passed in as the "area" argument.
 * buildAreaList flattens the city's two-level child tree into DemandCustomerAreaBean rows for
 * DemandAreaAdapter: type 0 rows are district headers and type 1 rows are selectable entries. The
 * current selection lives in DemandCityStore, which DemandCitiesFragment reads too. It is shown as
 * a count and in a collapsible list. Selection changes redraw the area rows. Submit posts a sticky
 * DemandCitiesEvent built from the store's result and finishes the hosting activity.
 */
package com.quanotor.business.customer.customerdemand.demandcities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.DemandCityBean;
import com.quanotor.partner.common_lib.DemandCustomerAreaBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResDemandCities;
import com.quanotor.partner.event.DemandCitiesEvent;
import com.quanotor.partner.event.SelectedCitiesEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DemandAreaFragment extends BaseFragment {

    private ListView selectedList;
    private SelectedCityAdapter selectedAdapter;
    private DemandAreaAdapter areaAdapter;
    private ListView areaList;
    private TextView chooseCountView;
    private View chooseLayout;
    private ImageView arrowIcon;
    private View submitButton;
    /**
     * Flat row list handed to DemandAreaAdapter; buildAreaList clears and refills this same
     * instance, so the adapter keeps seeing the current rows.
     */
    private List<DemandCustomerAreaBean> areas = new ArrayList<>();
    /**
     * City from the "area" argument; its children are districts and their children are towns.
     */
    private ResDemandCities.CityBean area;
    private DemandCityBean demandCity;

    /**
     * True while the selected list is hidden; toggleSelectedList, the selection listener and the
     * event handler keep it in step with the arrow icon and the list visibility.
     */
    private boolean collapsed = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_cities_area;
    }

    @Override
    protected void initView() {
        areaList = (ListView) findView(R.id.lv_area);
        chooseCountView = (TextView) findView(R.id.tv_choose_count);
        chooseLayout = findView(R.id.ll_choose_demand_city);
        selectedList = (ListView) findView(R.id.lv_has_select_demand);
        arrowIcon = (ImageView) findView(R.id.iv_down_or_up);
        submitButton = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("需求区域");



        // Precondition: the arguments must carry a ResDemandCities.CityBean under "area";
        // DemandCitiesFragment only puts cities with a non-empty child list there.
        area = (ResDemandCities.CityBean) getArguments().getSerializable("area");
        demandCity = DemandCityStore.getDemandCity();


        // The adapter starts on the still-empty areas list and receives this fragment, giving it
        // getChildCities and getChildCitiesByCode; buildAreaList fills the list afterwards and
        // notifies it.
        areaAdapter = new DemandAreaAdapter(context, this, areas);
        areaList.setAdapter(areaAdapter);

        chooseCountView.setText(DemandCityStore.getSelectedCount() + "");


        /**
         * 对data进行处理
         */

        buildAreaList();


        // Reads the selection straight from DemandCityStore; initListener attaches a listener to
        // this adapter, so initData must run before it.
        selectedAdapter = new SelectedCityAdapter(context, DemandCityStore.getSelectedList());
        selectedList.setAdapter(selectedAdapter);
    }


    /**
     * 将基础数据包装一下
     */
    private void buildAreaList() {
        // Clearing first lets a rebuild avoid duplicate rows.
        areas.clear();


        // For city C with district D1 (towns T1, T2) and district D2 (no towns), the rows come out
        // as: 全C (last), D1 header, 全D1 (not last), T1, T2 (last), D2 header, 全D2 (last). That is
        // seven rows; headers carry only the area name and id.
        for (int i = 0; i < area.getChilds().size(); i++) {
            ResDemandCities.CityBean cityBean = area.getChilds().get(i);
            DemandCustomerAreaBean bean = new DemandCustomerAreaBean();
            bean.setType(0);
            bean.setAreaName(cityBean.getName());
            bean.setAreaId(cityBean.getCode());
            areas.add(bean);
            List<ResDemandCities.CityBean> childCities = cityBean.getChilds();
            DemandCustomerAreaBean bean2 = new DemandCustomerAreaBean();
            bean2.setType(1);
            bean2.setCityName(area.getName());
            bean2.setCityId(area.getCode());
            bean2.setAreaName(cityBean.getName());
            bean2.setAreaId(cityBean.getCode());
            // The whole-district row reuses the district code as its town id and is last only when
            // the district has no towns. Each district's child list must be non-null, since size()
            // is called on it.
            bean2.setTownName("全" + cityBean.getName());
            bean2.setTownId(cityBean.getCode());
            if (childCities.size() == 0) {
                bean2.setLast(true);
            } else {
                bean2.setLast(false);

            }
            areas.add(bean2);
            for (ResDemandCities.CityBean cityBean1 : childCities) {
                DemandCustomerAreaBean bean1 = new DemandCustomerAreaBean();
                bean1.setType(1);
                bean1.setCityName(area.getName());
                bean1.setCityId(area.getCode());
                bean1.setAreaName(cityBean.getName());
                bean1.setAreaId(cityBean.getCode());
                bean1.setTownName(cityBean1.getName());
                bean1.setTownId(cityBean1.getCode());
                // The flag is set by reference identity with the final town, so the closing row of
                // each group is the one marked last.
                bean1.setLast(cityBean1 == childCities.get(childCities.size() - 1));
                areas.add(bean1);
            }
        }

        DemandCustomerAreaBean areaBean = new DemandCustomerAreaBean();
        areaBean.setType(1);
        areaBean.setCityName(area.getName());
        areaBean.setCityId(area.getCode());
        areaBean.setAreaName("全" + area.getName());
        areaBean.setAreaId(area.getCode());
        areaBean.setTownName("全" + area.getName());
        areaBean.setTownId(area.getCode());
        areaBean.setLast(true);
        // Added at index 0 after the loop, so the whole-city row comes before every district; it
        // uses the city code for both its area and town ids.
        areas.add(0, areaBean);

        areaAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the towns of every district whose code equals code into a new list, merging them if
     * several match; the result is empty when none match.
     */
    public List<ResDemandCities.CityBean> getChildCitiesByCode(String code) {
        List<ResDemandCities.CityBean> temp = new ArrayList<>();
        for (ResDemandCities.CityBean cityBean : area.getChilds()) {
            if (cityBean.getCode().equals(code)) {
                temp.addAll(cityBean.getChilds());
            }
        }
        return temp;
    }

    /**
     * Returns the argument's own child list rather than a copy.
     */
    public List<ResDemandCities.CityBean> getChildCities() {
        return area.getChilds();
    }

    @Override
    protected void initListener() {
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectedList();
            }
        });

        selectedAdapter.setOnSelectionChangeListener(new SelectedCityAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(int size) {
                // An emptied selection also collapses the panel, so the arrow and visibility match
                // collapsed; the area rows are redrawn either way.
                if (size == 0) {
                    arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_downarrow_icon));
                    selectedList.setVisibility(View.GONE);
                    collapsed = true;
                }
                areaAdapter.refresh();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(new DemandCitiesEvent(DemandCityStore.getDemandResult()));
                getActivity().finish();
            }
        });
    }

    /**
     * Opens only when the store holds selections; closing always works.
     */
    private void toggleSelectedList() {
        if (collapsed) {
            if (DemandCityStore.getSelectedList().size() != 0) {
                arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_uparrow_icon));
                selectedList.setVisibility(View.VISIBLE);
                collapsed = false;
            }
        } else {
            collapsed = true;
            arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_downarrow_icon));
            selectedList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(Object msg) {
        super.onEventMainThread(msg);
        if (msg instanceof SelectedCitiesEvent) {
            // On each SelectedCitiesEvent the store is re-read: the panel collapses when nothing
            // is selected, then the count and the selected list are refreshed.
            if (DemandCityStore.getSelectedCount() == 0) {
                arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_downarrow_icon));
                selectedList.setVisibility(View.GONE);
                collapsed = true;
            }
            chooseCountView.setText(DemandCityStore.getSelectedCount() + "");
            selectedAdapter.notifyDataSetChanged();
        }
    }
}
