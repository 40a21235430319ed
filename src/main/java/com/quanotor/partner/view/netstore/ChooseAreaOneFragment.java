/*
 * Shows the city level of the catalog picker: the children passed in by the province screen, with
 * the caller's current city marked. A city without children completes the choice: the passed
 * localBean gets the city fields and is posted on EventBus, and onEventMainThread then closes the
 * activity. A city with children opens ChooseAreaTwoFragment with those children, the filled
 * localBean and the caller's choice.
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

public class ChooseAreaOneFragment extends BaseFragment {
    private ListView listview;
    private ArrayList<ResAreaCatalog.ProvinceAreas> cityList=new ArrayList<ResAreaCatalog.ProvinceAreas>();
    private String cityId;
    private CityListAdapter areaAdapter;
    private int cityStep;
    private String code;
    private ArrayList<ResAreaCatalog.ProvinceAreas> areaList=new ArrayList<ResAreaCatalog.ProvinceAreas>();
    private AreaTownLocalBean localBean;
    private AreaTownLocalBean mLocalBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_area_next;
    }

    @Override
    protected void initView() {
        // Code of the parent the list came from; initData removes any entry with this code.
        cityId =getArguments().getString("cityId");
        String cityName=getArguments().getString("cityName");
        mLocalBean= (AreaTownLocalBean) getArguments().getSerializable("chooseLocal");
        // Code the adapter uses to mark the caller's current city.
        code=mLocalBean.getCityId();
        cityList = (ArrayList<ResAreaCatalog.ProvinceAreas>) getArguments().getSerializable("city");
        localBean= (AreaTownLocalBean) getArguments().getSerializable("localBean");
        setTitle(cityName);
        listview = (ListView) findViewById(R.id.lv_area);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Removes the entry whose code equals the parent's code and any entry whose name contains
        // either of the two fixed city names. The index steps back after each removal so the
        // element that shifted into place is checked too: removing at a=2 sets a to 1, and the
        // loop increment revisits index 2.
        for(int a=0;a<cityList.size();a++){
            if(cityList.get(a).getCode().equals(cityId)||cityList.get(a).getName().contains("深圳")||cityList.get(a).getName().contains("东莞")){
                cityList.remove(a);
                a--;
            }
        }
        areaAdapter = new CityListAdapter(mContext,cityList,code);
        listview.setAdapter(areaAdapter);
        areaAdapter.notifyDataSetChanged();
        areaAdapter.setOnCityItemClickListener(new CityListAdapter.CityItemClickListener() {
            @Override
            public void onCityItemClick(int position) {
                ResAreaCatalog.ProvinceAreas back=cityList.get(position);
                code=back.getCode();
                areaAdapter.notifyDataSetChanged();
                if(back.getChildren() == null||back.getChildren().size()==0){
                    // localBean already holds the province from the previous screen; the city
                    // fields are added here, an area that a deeper screen set for a city backed out
                    // of is dropped, and the same object is posted or passed on.
                    localBean.setCityId(back.getCode());
                    localBean.setCityName(back.getName());
                    localBean.setAreaCode(null);
                    localBean.setAreaName(null);
                    EventBus.getDefault().post(localBean);
                }else {
                    // The tapped city's children become the next screen's list, and localBean now
                    // carries both the province and the city.
                    areaList=back.getChildren();
                    Bundle bundle=new Bundle();
                    localBean.setCityId(back.getCode());
                    localBean.setCityName(back.getName());
                    bundle.putString("cityId",back.getCode());
                    bundle.putString("cityName",back.getName());
                    bundle.putSerializable("city",areaList);
                    bundle.putSerializable("localBean",localBean);
                    bundle.putSerializable("chooseLocal",mLocalBean);

                    go(ChooseAreaTwoFragment.class,bundle);
                }

            }
        });

    }

    @Override
    protected void setListener() {

    }
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Closes this screen's activity when any choice is posted, including the post from the
        // click handler above.
        if(event instanceof AreaTownLocalBean){
            getActivity().finish();
        }
    }
}
