/*
 * Shows the deepest catalog level: the children passed in, with the caller's town code marked.
 * Tapping an entry without children stores it as the town on localBean, posts it on EventBus and
 * closes the activity. Tapping an entry with children swaps the list for those children in place
 * and reuses the same click listener, so any remaining depth is walked on this one screen.
 */
package com.quanotor.partner.view.netstore;

import android.os.Bundle;
import android.widget.ListView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.list.CityListAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.utils.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChooseAreaThreeFragment extends BaseFragment {
    private ListView listview;
    private ArrayList<ResAreaCatalog.ProvinceAreas> cityList=new ArrayList<ResAreaCatalog.ProvinceAreas>();
    private String cityId;
    private CityListAdapter areaAdapter;
    private int cityStep;
    private String code;
    private AreaTownLocalBean localBean;
    private AreaTownLocalBean mLocalBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_area_next;
    }

    @Override
    protected void initView() {
        cityId =getArguments().getString("cityId");
        String cityName=getArguments().getString("cityName");
        cityList = (ArrayList<ResAreaCatalog.ProvinceAreas>) getArguments().getSerializable("city");
        localBean= (AreaTownLocalBean) getArguments().getSerializable("localBean");
        mLocalBean= (AreaTownLocalBean) getArguments().getSerializable("chooseLocal");
        // The caller's town code marks the current choice in the first list; each deeper list is
        // built with the code of the row just tapped.
        code=mLocalBean.getTownCode();
        setTitle(cityName);
        listview = (ListView) findViewById(R.id.lv_area);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Uses the same filter as the city level: it drops the parent's own code and names
        // containing either fixed city name. The post-decrement steps the index back so the
        // shifted element is rechecked.
        for(int a=0;a<cityList.size();a++){
            if(cityList.get(a).getCode().equals(cityId)||cityList.get(a).getName().contains("深圳")||cityList.get(a).getName().contains("东莞")){
                cityList.remove(a--);
            }
        }
        areaAdapter = new CityListAdapter(mContext,cityList,code);
        listview.setAdapter(areaAdapter);
        areaAdapter.notifyDataSetChanged();
        areaAdapter.setOnCityItemClickListener(new CityListAdapter.CityItemClickListener() {
            @Override
            public void onCityItemClick(int position) {

                ResAreaCatalog.ProvinceAreas back=cityList.get(position);
                LogUtils.logDebug(position+"===-");
                code=back.getCode();
                areaAdapter.notifyDataSetChanged();
                if(back.getChildren() == null||back.getChildren().size()==0){
                    localBean.setTownCode(back.getCode());
                    localBean.setTownName(back.getName());
                    EventBus.getDefault().post(localBean);
                    // After posting, this screen finishes the activity directly.
                    getActivity().finish();
                }else {
                    LogUtils.logDebug(back.getChildren().toString()+"===-");
                    // The new list replaces cityList, which the listener reads for later
                    // positions, so indexes match the new adapter.
                    cityList=back.getChildren();
                    areaAdapter = new CityListAdapter(mContext,cityList,code);
                    listview.setAdapter(areaAdapter);
                    // Passing the current listener makes the next level react the same way, either
                    // descending again or posting a leaf.
                    areaAdapter.setOnCityItemClickListener(this);

                }



            }
        });

    }

    @Override
    protected void setListener() {

    }
}
