/*
 * Shows one level of an area picker as a list of areas taken from the fragment arguments, after
 * removing some entries. Tapping a row either completes the choice by posting the selection bean
 * over EventBus, or opens ChooseAreaThreeFragment with that area's children. When an
 * AreaTownLocalBean event arrives, the hosting activity is finished.
 */
package com.quanotor.partner.view.netstore;

import android.os.Bundle;
import android.widget.ListView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.list.CityListAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.ResAreaCatalog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChooseAreaTwoFragment extends BaseFragment {
    private CityListAdapter areaAdapter;
    private ListView listview;
    /**
     * Replaced in initView by the "city" argument list, which initData then filters in place
     * before the adapter sees it.
     */
    private ArrayList<ResAreaCatalog.ProvinceAreas> cityList = new ArrayList<>();
    private ArrayList<ResAreaCatalog.ProvinceAreas> areaList = new ArrayList<>();
    private String cityId;
    private int cityStep;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_area_next;
    }


    @Override
    protected void initView() {
        // Every argument is read unchecked, and getAreaCode is called on chooseLocal, so a missing
        // chooseLocal throws here.
        cityId = getArguments().getString("cityId");
        String cityName = getArguments().getString("cityName");
        cityList = (ArrayList<ResAreaCatalog.ProvinceAreas>) getArguments().getSerializable("city");
        localBean = (AreaTownLocalBean) getArguments().getSerializable("localBean");
        mLocalBean = (AreaTownLocalBean) getArguments().getSerializable("chooseLocal");
        // Starts the highlighted code at the earlier choice; the click handler later overwrites
        // it.
        code = mLocalBean.getAreaCode();
        setTitle(cityName);
        listview = (ListView) findViewById(R.id.lv_area);
    }

    private String code;

    @Override
    protected void initData(Bundle savedInstanceState) {
        for (int i = 0; i < cityList.size(); i++) {
            // Removes the entry whose code equals cityId and any entry whose name contains either
            // of the two fixed strings.
            if (cityList.get(i).getCode().equals(cityId) || cityList.get(i).getName().contains("深圳") || cityList.get(i).getName().contains("东莞")) {
                cityList.remove(i);
                // stay on this index, the next entry has moved into it
                i--;
            }
        }

        areaAdapter = new CityListAdapter(mContext, cityList, code);
        listview.setAdapter(areaAdapter);
        areaAdapter.notifyDataSetChanged();

        areaAdapter.setOnCityItemClickListener(new CityListAdapter.CityItemClickListener() {
            @Override
            public void onCityItemClick(int position) {
                ResAreaCatalog.ProvinceAreas city = cityList.get(position);
                // The highlight moves and the list redraws before either branch runs.
                code = city.getCode();
                areaAdapter.notifyDataSetChanged();
                // An area with null or empty children is a leaf, so the choice is complete and the
                // bean is broadcast.
                if (city.getChildren() == null || city.getChildren().size() == 0) {
                    localBean.setAreaCode(city.getCode());
                    localBean.setAreaName(city.getName());

                    EventBus.getDefault().post(localBean);
                } else if (city.getChildren().size() != 0) {
                    areaList = city.getChildren();
                    Bundle bundle = new Bundle();
                    // The same localBean object goes on to the next level with this area already
                    // set, while chooseLocal is forwarded unchanged.
                    localBean.setAreaCode(city.getCode());
                    localBean.setAreaName(city.getName());
                    bundle.putString("cityId", city.getCode());
                    bundle.putString("cityName", city.getName());
                    bundle.putSerializable("city", areaList);
                    bundle.putSerializable("localBean", localBean);
                    bundle.putSerializable("chooseLocal", mLocalBean);
                    go(ChooseAreaThreeFragment.class, bundle);
                }
            }
        });


    }

    /**
     * localBean is the selection that gets filled in and posted; mLocalBean is only read for its
     * area code and passed on.
     */
    private AreaTownLocalBean localBean;
    private AreaTownLocalBean mLocalBean;

    @Override
    protected void setListener() {

    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Any AreaTownLocalBean event, including the one posted by the click handler above, ends
        // the whole activity.
        if (event instanceof AreaTownLocalBean) {
            getActivity().finish();
        }
    }
}
