/*
 * Shows the areas of one city and marks the one matching chooseLocal's area code. A tap on an area
 * with child entries sets the area on the shared localBean and opens the town screen with those
 * children. A tap on an area without children sets the area and posts localBean as the final
 * choice. The activity finishes when an AreaTownLocalBean event arrives here.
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

public class ChooseAreaTwoFragment extends BaseFragment {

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
        areas = (ArrayList<ResAreaCatalog.ProvinceAreas>) getArguments().getSerializable("city");
        localBean = (AreaTownLocalBean) getArguments().getSerializable("localBean");
        chooseLocal = (AreaTownLocalBean) getArguments().getSerializable("chooseLocal");
        // chooseLocal must be present in the arguments, or this call fails.
        currentCode = chooseLocal.getAreaCode();
        setTitle(cityName);
        listView = (ListView) findView(R.id.lv_area);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Drops entries whose code equals cityId or whose name contains either fixed name; i is
        // stepped back after each removal so the element shifted into slot i is still checked.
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
                    childAreas=provinceAreas.getChildren();
                    Bundle args = new Bundle();
                    // Area fields are set before opening the town screen, so the bean that screen
                    // posts carries province, city and area together.
                    localBean.setAreaCode(provinceAreas.getCode());
                    localBean.setAreaName(provinceAreas.getName());
                    args.putString("cityId",provinceAreas.getCode());
                    args.putString("cityName",provinceAreas.getName());
                    args.putSerializable("city",childAreas);
                    args.putSerializable("localBean",localBean);
                    args.putSerializable("chooseLocal",chooseLocal);
                    openFragment(ChooseAreaThreeFragment.class,args);
                }else if(provinceAreas.getChildren()==null||provinceAreas.getChildren().size()==0){
                    // An area with no children is a complete choice, and the town fields are left
                    // as they were.
                    localBean.setAreaCode(provinceAreas.getCode());
                    localBean.setAreaName(provinceAreas.getName());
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
