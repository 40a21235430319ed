/*
 * Shows the first screen of a picker for other cities: a list of provinces and a list of hot
 * cities, both loaded by the area catalog request, with a side letter bar and a search field that
 * cannot be typed into. The response fills two lists that the adapter already holds. It is also
 * kept whole, so click handlers can look up child areas by code. A tap either opens a deeper
 * screen with the matching children in its arguments, or posts an AreaTownLocalBean on the default
 * EventBus when there is no deeper level.
 */
package com.quanotor.netstore.common.othercity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.adapter.list.CityListAdapter2;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.api.callback.AreaCatalogCallback;
import com.quanotor.partner.widget.SideLetterBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/ChooseAreaCatalogFragment/ChooseAreaCatalogFragment")
public class ChooseAreaCatalogFragment extends BaseFragment {

    /**
     * Holds the same list instances the adapter is built with in initData, so they are cleared and
     * refilled in place rather than replaced.
     */
    private List<ResAreaCatalog.ProvinceAreas> provinces = new ArrayList<>();
    //热门城市
    private List<ResAreaCatalog.HotCity> hotCities = new ArrayList<>();
    private ListView cityListView;
    private CityListAdapter2 adapter;
    private SideLetterBar letterBar;
    /**
     * Children of the last tapped entry, passed under the "city" argument key to the next screen.
     */
    private ArrayList<ResAreaCatalog.ProvinceAreas> selectedChildren = new ArrayList<>();
    private EditText searchEdit;
    /**
     * Starts as an empty catalog so click handlers can call getAreas() before the request returns;
     * they treat a null or empty result as no data.
     */
    private ResAreaCatalog catalog = new ResAreaCatalog();
    /**
     * The earlier choice passed in as "chooseLocal"; it is forwarded unchanged to every screen
     * opened from here, which reads its codes to mark the current entry.
     */
    private AreaTownLocalBean chosenArea;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_choose_city;
    }

    @Override
    protected void initView() {
        setTitle("其他城市");
        // Pan mode moves the window instead of resizing it when the keyboard shows.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must run before initData, which hands this value to the adapter.
        chosenArea = (AreaTownLocalBean) getArguments().getSerializable("chooseLocal");
        cityListView = (ListView) findView(R.id.listview_all_city);
        TextView overlay = (TextView) findView(R.id.tv_letter_overlay);
        letterBar = (SideLetterBar) findView(R.id.side_letter_bar);
        letterBar.setOverlay(overlay);
        searchEdit = (EditText) findView(R.id.et_search);
        // With no input type the field shows no keyboard and serves only as a button that opens
        // the search screen.
        searchEdit.setInputType(InputType.TYPE_NULL);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showLoading();
        // The adapter starts with the empty lists and fills as soon as the response is applied.
        adapter = new CityListAdapter2(context, provinces, hotCities, chosenArea);
        cityListView.setAdapter(adapter);
        ApiRequest.getAreaCatalog(getRequestTag(), UserPrefs.getToken(context), new AreaCatalogCallback() {
            @Override
            public void onSuccess(final ResAreaCatalog catalog) {
                // Posting to the list view moves the update onto the view's UI thread, since the
                // adapter and views must not be changed from another thread.
                cityListView.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // Keeps the full response so the click handlers below can walk its
                        // province and city tree.
                        ChooseAreaCatalogFragment.this.catalog = catalog;
                        provinces.clear();
                        provinces.addAll(catalog.getAreas());
                        hotCities.clear();
                        hotCities.addAll(catalog.getHot());
                        adapter.setData(provinces, hotCities);
                    }
                });
            }
        });

    }

    @Override
    protected void bindListeners() {
        // Needs the adapter created in initData, so it relies on initData having run first.
        letterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps a letter to a list row, and the list jumps to that row.
                int position = adapter.getLetterPosition(letter);
                cityListView.setSelection(position);

            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putSerializable("chooseLocal", chosenArea);
                openFragment(SearchAreaCatalogFragment.class, args);
            }
        });
        adapter.setListener(new CityListAdapter2.CityPickListener() {

            @Override
            public void onHotCityClick(int position, ResAreaCatalog.HotCity hotCity) {
                // Hot cities hold only a city id, so the province is found by searching every
                // province's children for that code.
                if(catalog.getAreas()==null||catalog.getAreas().size()==0)return;
                for (ResAreaCatalog.ProvinceAreas areas : catalog.getAreas()) {
                    if(areas.getChildren()==null||areas.getChildren().size()==0)continue;
                    for (ResAreaCatalog.ProvinceAreas childrenAreas : areas.getChildren()) {
                        // A hot city matches a city, not a province, so a hit here skips the city
                        // screen and goes straight to the area screen.
                        if(childrenAreas.getCode().equals(hotCity.getCityId())){
                            if (childrenAreas.getChildren() != null && childrenAreas.getChildren().size() != 0) {
                                selectedChildren = childrenAreas.getChildren();
                                AreaTownLocalBean localBean = new AreaTownLocalBean();
                                localBean.setProvinceCode(areas.getCode());
                                localBean.setProvinceName(areas.getName());
                                localBean.setCityId(hotCity.getCityId());
                                localBean.setCityName(hotCity.getName());
                                Bundle args = new Bundle();
                                args.putString("cityId", hotCity.getCityId());
                                args.putString("cityName", hotCity.getName());
                                args.putSerializable("city", selectedChildren);
                                args.putSerializable("localBean", localBean);
                                args.putSerializable("chooseLocal", chosenArea);
                                openFragment(ChooseAreaTwoFragment.class, args);
                            } else {
                                AreaTownLocalBean localBean = new AreaTownLocalBean();
                                localBean.setProvinceCode(areas.getCode());
                                localBean.setProvinceName(areas.getName());
                                localBean.setCityId(hotCity.getCityId());
                                localBean.setCityName(hotCity.getName());
                                EventBus.getDefault().post(localBean);
                            }
                        }
                        selectedChildren = childrenAreas.getChildren();

                    }
                }
            }

            @Override
            public void onCityClick(int position) {
                // Uses the row position as an index into provinces, which matches the adapter only
                // as long as both hold the same list.
                ResAreaCatalog.ProvinceAreas provinceAreas = provinces.get(position);
                // With no catalog data the province alone is posted as the final choice.
                if(catalog.getAreas()==null||catalog.getAreas().size()==0){
                    AreaTownLocalBean localBean = new AreaTownLocalBean();
                    localBean.setProvinceCode(provinceAreas.getCode());
                    localBean.setProvinceName(provinceAreas.getName());
                    EventBus.getDefault().post(localBean);
                    return;
                }
                for (ResAreaCatalog.ProvinceAreas childrenAreas : catalog.getAreas()) {
                    // Finds the province by code in the kept catalog and opens the city screen
                    // with its children; the city fields of localBean stay empty until that screen
                    // sets them.
                    if(childrenAreas.getCode().equals(provinceAreas.getCode())){
                        selectedChildren = childrenAreas.getChildren();
                        AreaTownLocalBean localBean = new AreaTownLocalBean();
                        localBean.setProvinceCode(provinceAreas.getCode());
                        localBean.setProvinceName(provinceAreas.getName());
                        Bundle args = new Bundle();
                        args.putString("cityId", provinceAreas.getCode());
                        args.putString("cityName", provinceAreas.getName());
                        args.putSerializable("city", selectedChildren);
                        args.putSerializable("localBean", localBean);
                        args.putSerializable("chooseLocal", chosenArea);
                        openFragment(ChooseAreaOneFragment.class, args);
                    }
                }
            }

            @Override
            public void onLocateClick() {

            }

        });
    }
    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        // Any AreaTownLocalBean that arrives here ends the whole picker by finishing the activity,
        // not just this screen.
        if(obj instanceof AreaTownLocalBean){
            getActivity().finish();
        }
    }
}
