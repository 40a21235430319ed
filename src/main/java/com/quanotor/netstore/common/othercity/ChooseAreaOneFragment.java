/*
 * Shows the cities of one province, taken from the "city" argument, and marks the city whose code
 * matches chooseLocal's city id. The list is filtered first. A tap on a city with child areas
 * opens the area screen, carrying the shared localBean with the city set. A tap on a city without
 * children posts localBean as the final choice. The activity finishes when an AreaTownLocalBean
 * event reaches this screen.
 */
package com.quanotor.netstore.common.othercity;

import android.os.Bundle;
import android.widget.ListView;

import com.quanotor.partner.adapter.list.CityListAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResAreaCatalog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChooseAreaOneFragment extends BaseFragment {


    private int level;
    private CityListAdapter adapter;
    private String currentCode;
    private ListView listView;
    private ArrayList<ResAreaCatalog.ProvinceAreas> areas=new ArrayList<>();
    private String cityId;
    private AreaTownLocalBean localBean;
    private ArrayList<ResAreaCatalog.ProvinceAreas> childAreas=new ArrayList<>();
    private AreaTownLocalBean chooseLocal;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_area_next;
    }

    @Override
    protected void initView() {
        cityId = getArguments().getString("cityId");
        String cityName = getArguments().getString("cityName");
        chooseLocal = (AreaTownLocalBean) getArguments().getSerializable("chooseLocal");
        // chooseLocal must be present in the arguments, or this call fails.
        currentCode = chooseLocal.getCityId();
        areas = (ArrayList<ResAreaCatalog.ProvinceAreas>) getArguments().getSerializable("city");
        localBean = (AreaTownLocalBean) getArguments().getSerializable("localBean");
        setTitle(cityName);
        listView = (ListView) findView(R.id.lv_area);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Drops entries whose code equals cityId or whose name contains either fixed name; i is
        // stepped back after each removal so the element moved into slot i is checked too. For [A,
        // B, C] with B removed at i=1, i goes back to 0, then the loop checks C at index 1.
        for(int i=0;i<areas.size();i++){
            if(areas.get(i).getCode().equals(cityId)||areas.get(i).getName().contains("深圳")||areas.get(i).getName().contains("东莞")) {
                areas.remove(i);
                i--;
            }
        }
        adapter = new CityListAdapter(context,areas,currentCode);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnCityItemClickListener(new CityListAdapter.CityItemClickListener() {
            @Override
            public void onCityItemClick(int position) {
                ResAreaCatalog.ProvinceAreas provinceAreas = areas.get(position);
                // Records the tapped code as the one to mark before the list is redrawn.
                currentCode = provinceAreas.getCode();
                adapter.notifyDataSetChanged();
                if (provinceAreas.getChildren()!=null&&provinceAreas.getChildren().size()!=0){
                    childAreas=provinceAreas.getChildren();
                    Bundle args = new Bundle();
                    // City fields are written onto the localBean passed from the first screen, so
                    // province data set there is kept.
                    localBean.setCityId(provinceAreas.getCode());
                    localBean.setCityName(provinceAreas.getName());
                    args.putString("cityId",provinceAreas.getCode());
                    args.putString("cityName",provinceAreas.getName());
                    args.putSerializable("city",childAreas);
                    args.putSerializable("localBean",localBean);
                    args.putSerializable("chooseLocal",chooseLocal);
                    openFragment(ChooseAreaTwoFragment.class,args);
                }else{
                    localBean.setCityId(provinceAreas.getCode());
                    localBean.setCityName(provinceAreas.getName());
                    // Drops an area that a deeper screen set for a city backed out of.
                    localBean.setAreaCode(null);
                    localBean.setAreaName(null);
                    EventBus.getDefault().post(localBean);
                }
            }
        });
    }

    @Override
    protected void bindListeners() {

    }
    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if(obj instanceof AreaTownLocalBean){
            getActivity().finish();
        }
    }
}
