/*
 * Works as a two-pane picker. The left list shows entries loaded by
 * RegionManager.loadCityAreaInfo, and the right list shows their areas and towns flattened into
 * AreaTownLocalBean rows. A left click moves the check mark to the tapped entry and rebuilds the
 * right list through resetData. A right click posts that row on EventBus and closes the activity.
 * The caller's current choice, passed as chooseLocal, is used only to mark matching rows as
 * checked.
 */
package com.quanotor.partner.view.netstore;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotor.partner.R;
import com.quanotor.partner.data.RegionManager;
import com.quanotor.partner.adapter.list.ProvinceAdapter;
import com.quanotor.partner.adapter.list.AreaTownAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.CityAreaTownBean;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 其他城市 包含片区
 */
public class ChooseAreaFragment extends BaseFragment {
    private ListView mCities;
    private ListView mAreas;
    private ProvinceAdapter mCityAdapter;
    private AreaTownAdapter mAreaAdapter;
    /**
     * Currently checked left-pane entry. It is kept so its check flag can be cleared when another
     * entry is tapped, and its code, name and province fields fill every right-pane row.
     */
    private CityAreaTownBean.DataBean.ProvincesBean mLastChecked;
    private List<CityAreaTownBean.DataBean.ProvincesBean.GeoAreaListBean> mAreaList = new ArrayList<>();
    /**
     * Backing list of the right-pane adapter; resetData clears and refills this same instance, so
     * the adapter's reference stays valid.
     */
    private List<AreaTownLocalBean> mList = new ArrayList<>();
    private AreaTownLocalBean mLocalBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_area;
    }

    @Override
    protected void initView() {
        mAreas = (ListView) findViewById(R.id.choose_area_right);
        mCities = (ListView) findViewById(R.id.choose_area_left);
        setTitle("其他城市");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CityAreaTownBean cityAreaTownBean = RegionManager.loadCityAreaInfo(getActivity());
        mLocalBean= (AreaTownLocalBean) getArguments().getSerializable("chooseLocal");
        final List<CityAreaTownBean.DataBean.ProvincesBean> provinces;
        // Missing data gives an empty left list rather than a null one.
        if (cityAreaTownBean != null && cityAreaTownBean.getData().getProvinces() != null) {
            provinces = cityAreaTownBean.getData().getProvinces();
        } else {
            provinces = new ArrayList<>();
        }
        mCityAdapter = new ProvinceAdapter(provinces, getActivity());
        mCities.setAdapter(mCityAdapter);

        mAreaAdapter = new AreaTownAdapter(mList, getActivity());
        mAreas.setAdapter(mAreaAdapter);

        mCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one entry is checked at a time: the old one is unchecked before the new one
                // is marked.
                if (mLastChecked != null) {
                    mLastChecked.setCheck(false);
                }
                provinces.get(position).setCheck(true);
                mLastChecked = provinces.get(position);
                mAreaList = mLastChecked.getGeoAreaList();

                resetData();
                mCityAdapter.notifyDataSetChanged();
            }
        });
        mAreas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is posted as resetData built it, with province, city and area fields,
                // plus town fields when the area has towns.
                EventBus.getDefault().post(mList.get(position));

                getActivity().finish();

            }
        });
    }

    @Override
    protected void setListener() {

    }

    /**
     * Builds one row for each area that has no towns and one row for each town otherwise, all
     * under mLastChecked. For example, area A with 3 towns followed by area B with none gives 4
     * rows: three town rows, then one row for B with no town code.
     */
    private void resetData() {
        mList.clear();
        for (CityAreaTownBean.DataBean.ProvincesBean.GeoAreaListBean geoArea : mAreaList) {
            if (geoArea.getGeoTowns() == null || geoArea.getGeoTowns().size() == 0) {
                AreaTownLocalBean localBean = new AreaTownLocalBean();
                localBean.setAreaCode(geoArea.getCode());
                localBean.setAreaName(geoArea.getName());
                localBean.setCityId(mLastChecked.getCode());
                localBean.setCityName(mLastChecked.getName());
                localBean.setProvinceCode(mLastChecked.getProvinceCode());
                localBean.setProvinceName(mLastChecked.getProvinceName());
                // A row is marked only when its province, city and area all equal the caller's
                // choice; rows that don't match get no setChecked call here.
                if(mLocalBean!=null&&mLocalBean.getProvinceCode().equals(localBean.getProvinceCode())
                        &&mLocalBean.getCityId().equals(localBean.getCityId())
                        &&mLocalBean.getAreaCode().equals(localBean.getAreaCode())){
                    // An area-only row has no town code, so matching the area is enough; a town
                    // row must also match the town code.
                    if(StringUtils.isEmpty(localBean.getTownCode())){
                        localBean.setChecked(true);
                    }else if(mLocalBean.getTownCode().equals(localBean.getTownCode())){
                        localBean.setChecked(true);
                    }else {
                        localBean.setChecked(false);
                    }
                }

                mList.add(localBean);
            } else {
                // Each town becomes its own row, and it also carries its area's code and name.
                for (CityAreaTownBean.DataBean.ProvincesBean.GeoAreaListBean.GeoTownsBean townsBean : geoArea.getGeoTowns()) {
                    AreaTownLocalBean localBean = new AreaTownLocalBean();
                    localBean.setAreaCode(geoArea.getCode());
                    localBean.setAreaName(geoArea.getName());
                    localBean.setTownName(townsBean.getName());
                    localBean.setTownCode(townsBean.getCode());
                    localBean.setCityId(mLastChecked.getCode());
                    localBean.setCityName(mLastChecked.getName());
                    localBean.setProvinceCode(mLastChecked.getProvinceCode());
                    localBean.setProvinceName(mLastChecked.getProvinceName());

                    if(mLocalBean!=null&&mLocalBean.getProvinceCode().equals(localBean.getProvinceCode())
                            &&mLocalBean.getCityId().equals(localBean.getCityId())
                            &&mLocalBean.getAreaCode().equals(localBean.getAreaCode())){
                        if(StringUtils.isEmpty(localBean.getTownCode())){
                            localBean.setChecked(true);
                        }else if(mLocalBean.getTownCode().equals(localBean.getTownCode())){
                            localBean.setChecked(true);
                        }else {
                            localBean.setChecked(false);
                        }
                    }
                    mList.add(localBean);
                }
            }
        }
        // Setting the adapter again makes the right list redraw with the refilled mList.
        mAreas.setAdapter(mAreaAdapter);
    }
}
