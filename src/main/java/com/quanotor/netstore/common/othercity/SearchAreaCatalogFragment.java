/*
 * Lets the user type a place name and search a catalog of provinces and their cities, loaded from
 * a serialized file in app storage, showing the matches grouped under a province heading and a
 * city heading. Each text change rebuilds provinceMatches and cityMatches through searchAreas and
 * refreshes the adapter, which reads the shared searchResults list. A tapped row is mapped back to
 * one of those two lists. An area with children opens the next chooser fragment with those
 * children and the incoming selection, while a leaf area is posted on EventBus as an
 * AreaTownLocalBean. onEventMainThread closes the activity when such a bean arrives.
 */
package com.quanotor.netstore.common.othercity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.partner.corelib.storage.FileUtils;
import com.quanotor.partner.AppContext;
import com.quanotor.partner.adapter.list.AreaSearchAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.common_lib.SearAreaBean;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.listener.SimpleTextWatcher;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述 选择省，市  :
 */
public class SearchAreaCatalogFragment extends BaseFragment {
    private EditTextFont searchEdit;
    private ImageView deleteButton;
    private ListView cityListView;
    private TextView toastView;

    /**
     * Provinces, each holding child cities that may have children of their own; read once in
     * initData, and searchAreas checks it for null before use.
     */
    private ResAreaCatalog areaCatalog;
    private String areaCode;
    /**
     * The adapter is built over this list, so it is cleared and filled in place; searchAreas
     * returns this same object, which keeps the reassignment in the text watcher pointing the
     * field at the adapter's list.
     */
    private ArrayList<SearAreaBean> searchResults = new ArrayList<>();
    private AreaSearchAdapter adapter;
    /**
     * Selection passed in under "chooseLocal"; it is forwarded unchanged to whichever chooser
     * fragment opens next.
     */
    private AreaTownLocalBean chosenArea;
    /**
     * Children of the last tapped area, sent to the next chooser under "city".
     */
    private ArrayList<ResAreaCatalog.ProvinceAreas> currentCities = new ArrayList<>();
    /**
     * Province and city hits of the latest search, kept as fields so the item click listener can
     * map a row position back to an area.
     */
    ArrayList<ResAreaCatalog.ProvinceAreas> provinceMatches = new ArrayList<>();
    ArrayList<ResAreaCatalog.ProvinceAreas> cityMatches = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_area;
    }

    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        searchEdit = (EditTextFont) findView(R.id.search_area_edit);
        deleteButton = (ImageView) findView(R.id.search_area_delete_search);
        cityListView = (ListView) findView(R.id.lv_search_city);
        toastView = (TextView) findView(R.id.tv_toast_content);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The catalog comes from a serialized file named areaCatalog.list in the app storage
        // directory; a null result leaves every search empty.
        areaCatalog = (ResAreaCatalog) FileUtils.readObject(AppContext.getInstance().getStorageDir().getAbsolutePath() + File.separator + "areaCatalog.list");
        // The arguments must hold "chooseLocal", since its area code is read right away.
        chosenArea = (AreaTownLocalBean) getArguments().getSerializable("chooseLocal");
        areaCode = chosenArea.getAreaCode();
        adapter = new AreaSearchAdapter(searchResults, context, chosenArea);
        cityListView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        // Cancel closes the whole hosting activity, not only this fragment.
        findView(R.id.search_area_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher below, whose empty branch performs the
                // same reset.
                searchEdit.setText("");
                deleteButton.setVisibility(View.GONE);
                toastView.setVisibility(View.VISIBLE);
                toastView.setText(getString(R.string.hint_search_box));
                searchResults.clear();
                adapter.notifyDataSetChanged();
                cityListView.setVisibility(View.GONE);
            }
        });

        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable s) {
                hideLoading();
                String places = s.toString();
                // Empty input returns the screen to its hint state with the list hidden.
                if (TextUtils.isEmpty(places)) {
                    deleteButton.setVisibility(View.GONE);
                    toastView.setVisibility(View.VISIBLE);
                    toastView.setText(getString(R.string.hint_search_box));
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                    cityListView.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                    cityListView.setVisibility(View.VISIBLE);
                    // The clear must come first because searchAreas appends its groups to this
                    // list rather than starting a new one.
                    searchResults.clear();
                    searchResults = searchAreas(places);
                    // No group means neither a province nor a city matched; the no-result hint
                    // shows while the list view stays visible but empty.
                    if (searchResults == null || searchResults.size() == 0) {
                        toastView.setVisibility(View.VISIBLE);
                        showHint(getString(R.string.hint_search_no_result));
                        adapter.notifyDataSetChanged();
                    } else {
                        toastView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }


            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rows come in this order: a heading and the province matches (only when there
                // are some), a heading, then the city matches. With 2 provinces, positions 1-2 are
                // provinces, 3 is the city heading, and 4 maps to cityMatches index 0; with none,
                // 1 maps to index 0. Heading rows are ignored.
                if (position < provinceMatches.size() + 1) {
                    // Position 0 is the province heading and selects nothing.
                    if (position > 0) {
                        ResAreaCatalog.ProvinceAreas provinceAreas = provinceMatches.get(position - 1);
                        onProvinceChosen(provinceAreas);
                    }
                } else {
                    int cityIndex = position - provinceMatches.size() - (provinceMatches.isEmpty() ? 1 : 2);
                    // The bounds check drops the city heading row and any position past the last
                    // city match.
                    if (cityIndex > -1 && cityIndex < cityMatches.size()) {
                        ResAreaCatalog.ProvinceAreas cityAreas = cityMatches.get(cityIndex);
                        onChildAreaChosen(cityAreas);
                    }
                }
            }
        });
    }

    /**
     * Scans every province for one whose children contain the tapped city. A city with children of
     * its own opens ChooseAreaTwoFragment with province and city filled in, while a city without
     * children is posted as a finished choice holding province and city fields. Any province that
     * holds the city triggers one of these actions.
     */
    private void onChildAreaChosen(ResAreaCatalog.ProvinceAreas cityAreas) {
        // A city row exists only after searchAreas ran on a non-null catalog, so areaCatalog is
        // set whenever this is reached from a tap.
        if (areaCatalog.getAreas() == null || areaCatalog.getAreas().size() == 0) return;
        for(ResAreaCatalog.ProvinceAreas province : areaCatalog.getAreas()){
            if (province.getChildren() == null || province.getChildren().size() == 0) continue;
            // Membership is decided by the list's contains, that is, by the ProvinceAreas equality
            // check.
            if (province.getChildren().contains(cityAreas)) {
                if (cityAreas.getChildren() != null && cityAreas.getChildren().size() != 0) {
                    currentCities = cityAreas.getChildren();
                    AreaTownLocalBean areaBean = new AreaTownLocalBean();
                    areaBean.setProvinceCode(province.getCode());
                    areaBean.setProvinceName(province.getName());
                    areaBean.setCityId(cityAreas.getCode());
                    areaBean.setCityName(cityAreas.getName());
                    Bundle bundle = new Bundle();
                    bundle.putString("cityId", cityAreas.getCode());
                    bundle.putString("cityName", cityAreas.getName());
                    bundle.putSerializable("city", currentCities);
                    bundle.putSerializable("localBean", areaBean);
                    bundle.putSerializable("chooseLocal", chosenArea);

                    startFragment(ChooseAreaTwoFragment.class, bundle);
                } else {
                    AreaTownLocalBean areaBean = new AreaTownLocalBean();
                    areaBean.setProvinceCode(province.getCode());
                    areaBean.setProvinceName(province.getName());
                    areaBean.setCityId(cityAreas.getCode());
                    areaBean.setCityName(cityAreas.getName());

                    EventBus.getDefault().post(areaBean);
                }
            }
        }
    }


    /**
     * A province with cities opens ChooseAreaOneFragment, passing the province code and name under
     * the "cityId" and "cityName" keys. A province without cities is posted as a finished choice
     * with only the province fields set.
     */
    private void onProvinceChosen(ResAreaCatalog.ProvinceAreas provinceAreas) {
        if (provinceAreas.getChildren() != null && provinceAreas.getChildren().size() != 0) {
            currentCities = provinceAreas.getChildren();
            AreaTownLocalBean areaBean = new AreaTownLocalBean();
            areaBean.setProvinceCode(provinceAreas.getCode());
            areaBean.setProvinceName(provinceAreas.getName());
            Bundle bundle = new Bundle();

            bundle.putString("cityId", provinceAreas.getCode());
            bundle.putString("cityName", provinceAreas.getName());
            bundle.putSerializable("city", currentCities);
            bundle.putSerializable("localBean", areaBean);
            bundle.putSerializable("chooseLocal", chosenArea);
            startFragment(ChooseAreaOneFragment.class, bundle);
        } else {
            AreaTownLocalBean areaBean = new AreaTownLocalBean();
            areaBean.setProvinceCode(provinceAreas.getCode());
            areaBean.setProvinceName(provinceAreas.getName());
            EventBus.getDefault().post(areaBean);
        }
    }

    /**
     * Tests every province, and then each of its cities, by checking whether spellAll or name
     * contains the query. It appends up to two groups to searchResults, with provinces first, and
     * returns that list.
     */
    private ArrayList<SearAreaBean> searchAreas(String places) {
        // Only the query is upper-cased, so matching against spellAll and name is case-sensitive
        // with respect to their stored form.
        String words = places.toUpperCase();
        provinceMatches.clear();
        cityMatches.clear();
        if (areaCatalog != null && areaCatalog.getAreas() != null && areaCatalog.getAreas().size() != 0) {
            for(ResAreaCatalog.ProvinceAreas pro : areaCatalog.getAreas()){
                if (pro.getSpellAll().contains(words) || pro.getName().contains(words)) {
                    provinceMatches.add(pro);
                }
                // A province is tested itself before the check for children, so provinces without
                // cities can still match.
                if(pro.getChildren() == null || pro.getChildren().size() == 0) continue;
                for(ResAreaCatalog.ProvinceAreas city: pro.getChildren()){
                    if (city.getSpellAll().contains(words) || city.getName().contains(words)) {
                        // Cities whose names contain 深圳 or 东莞 are never added to the city matches.
                        if (!city.getName().contains("深圳") && !city.getName().contains("东莞")) {
                            cityMatches.add(city);
                        }
                    }
                }

            }
        }

        if (provinceMatches != null && provinceMatches.size() != 0) {
            SearAreaBean searAreaBean = new SearAreaBean("省份", provinceMatches);
            searchResults.add(searAreaBean);
        }

        if (cityMatches != null && cityMatches.size() != 0) {
            SearAreaBean searAreaBean = new SearAreaBean("城市", cityMatches);
            searchResults.add(searAreaBean);

        }
        return searchResults;
    }


    /**
     * Any AreaTownLocalBean event, including those posted by this fragment's leaf choices, closes
     * the activity.
     */
    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        if (o instanceof AreaTownLocalBean) {
            getActivity().finish();
        }
    }
}
