/*
 * Shows one list of child entries and marks the one matching chooseLocal's town code. Unlike the
 * other screens, it drills into deeper levels on the same screen: a tap on an entry with children
 * swaps in a new adapter. A tap on an entry without children sets the town fields on localBean,
 * posts it on the default EventBus and finishes the activity itself.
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

public class ChooseAreaThreeFragment extends BaseFragment {
    private int level;
    private CityListAdapter adapter;
    private String currentCode;
    private ListView listView;
    private ArrayList<ResAreaCatalog.ProvinceAreas> areas=new ArrayList<>();
    private String cityId;
    private AreaTownLocalBean localBean;
    private AreaTownLocalBean chooseLocal;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_area_next;
    }

    @Override
    protected void initView() {
        cityId = getArguments().getString("cityId");
        String cityName = getArguments().getString("cityName");
        areas = (ArrayList<ResAreaCatalog.ProvinceAreas>) getArguments().getSerializable("city");
        localBean = (AreaTownLocalBean) getArguments().getSerializable("localBean");
        chooseLocal = (AreaTownLocalBean) getArguments().getSerializable("chooseLocal");
        // chooseLocal must be present in the arguments, or this call fails.
        currentCode = chooseLocal.getTownCode();
        setTitle(cityName);
        listView = (ListView) findView(R.id.lv_area);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Drops entries whose code equals cityId or whose name contains either fixed name,
        // stepping i back after each removal so no entry is skipped.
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
                currentCode = provinceAreas.getCode();
                adapter.notifyDataSetChanged();
                if (provinceAreas.getChildren()!=null&&provinceAreas.getChildren().size()!=0){
                    // Replaces the list with the tapped entry's children and reuses this same
                    // listener, so the next tap reads positions from the new list.
                    areas=provinceAreas.getChildren();
                    adapter = new CityListAdapter(context,areas,currentCode);
                    listView.setAdapter(adapter);
                    adapter.setOnCityItemClickListener(this);
                }else{
                    localBean.setTownCode(provinceAreas.getCode());
                    localBean.setTownName(provinceAreas.getName());
                    EventBus.getDefault().post(localBean);
                    // This screen closes the activity directly instead of waiting for the event.
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    protected void bindListeners() {

    }
}
