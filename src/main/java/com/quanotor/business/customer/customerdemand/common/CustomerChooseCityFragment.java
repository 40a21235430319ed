/*
 * Lets the user pick a city from a lettered list, from a text search or from the device's current
 * location, then finishes the host activity. The choice goes back as a CityChosenEvent posted on
 * the EventBus, carrying the caller's type argument so the receiver can tell requests apart.
 * Cities come from CityRepository. When it holds none, the city cache is released, the repository
 * is dropped and the list is requested from the server, and the JSON reply reaches the handler,
 * which replaces the adapter's data. Location uses an AMap client created only after the location
 * permission is granted, and the list adapter shows its progress through numeric states.
 */
package com.quanotor.business.customer.customerdemand.common;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.data.CityCacheManager;
import com.quanotor.partner.data.dao.CityRepository;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResAllCities;
import com.quanotor.partner.event.CityChosenEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.widget.SideLetterBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 报备客户
 * * 选择城市 界面
 **/
public class CustomerChooseCityFragment extends BaseFragment implements View.OnClickListener {

    private ListView allCityListView;
    private SideLetterBar letterBar;
    private EditText searchEditText;
    private ListView searchResultListView;
    private ImageView clearButton;

    private CityListAdapter cityAdapter;
    private SearchResultAdapter searchAdapter;
    private CityRepository cityRepository;

    /**
     * Current city list, first taken from the repository and then replaced by the server reply if
     * one arrives. Both the list adapter and the row click handler read it.
     */
    private List<ResAllCities.CitiesBean> cities;

    private ViewGroup emptyView;

    public static final int REQUEST_LOCATION_PERMISSION = 123;
    private AMapLocationClient locationClient;
    public static final String KEY_TYPE = "type";
    private String cityId;
    public static final String KEY_CITY_ID = "cityID";

    /**
     * Handles the all-cities reply. The JSON string is read from the message bundle under model
     * and parsed with Gson. If parsing yields null the previous list is kept, and the adapter is
     * updated either way.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String modelJson = msg.getData().getString("model");
            ResAllCities model = new Gson().fromJson(modelJson, ResAllCities.class);
            if (model != null) {
                cities = model.getCities();
            }
            cityAdapter.setCities(cities);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_choose_city;
    }

    @Override
    protected void initView() {
        // Pan mode moves the window instead of resizing it when the keyboard opens over the search
        // box.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        allCityListView = (ListView) findView(R.id.listview_all_city);
        TextView overlayView = (TextView) findView(R.id.tv_letter_overlay);
        letterBar = (SideLetterBar) findView(R.id.side_letter_bar);
        letterBar.setOverlay(overlayView);

        searchEditText = (EditText) findView(R.id.et_search);
        emptyView = (ViewGroup) findView(R.id.empty_view);
        searchResultListView = (ListView) findView(R.id.listview_search_result);
        clearButton = (ImageView) findView(R.id.iv_search_clear);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleRes(R.string.add_customer_choose_city_title);

        cityId = getArguments().getString(KEY_CITY_ID);

        cityRepository = new CityRepository();
        cities = cityRepository.getAllCities();
        // An empty repository triggers a server request, and the repository field is set to null.
        // From then on the search watcher treats every query as having no results.
        if (cities.size() == 0) {
            CityCacheManager.getInstance().release();
            cityRepository = null;
            ApiRequest.requestAllCities(getRequestTag(), UserPrefs.getAllCitiesParam(context), handler);
        } else {
            Logger.b(cities.get(0).getName() + "name");
        }
        cityAdapter = new CityListAdapter(context, cities, cityId);
        cityAdapter.setOnCityItemClickListener(new CityListAdapter.OnCityItemClickListener() {
            @Override
            public void onCityClick(int position, String cityName) {
                // Row 0 supplies only a name, so its id is found by scanning every city, and the
                // last city with an equal name wins. If no name matches, nothing is posted and the
                // page stays open.
                if (position == 0) {
                    String cityID = "";
                    for (ResAllCities.CitiesBean cityBean : cities) {
                        cityID = TextUtils.equals(cityBean.getName(), cityName) ? cityBean.getCityId() :
                                cityID;
                    }
                    if (!TextUtils.isEmpty(cityID)) {
                        EventBus.getDefault().post(new CityChosenEvent(cityID, cityName,
                                getArguments().getString(KEY_TYPE)));
                        ((Activity) context).finish();
                    }
                } else {
                    // Other rows index the cities list directly by the clicked position.
                    EventBus.getDefault().post(new CityChosenEvent(cities.get(position).getCityId(),
                            cities.get(position).getName(), getArguments().getString(KEY_TYPE)));
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onLocateClick() {
                // The client exists only after startLocation has run following a permission grant,
                // so a tap made before that reports failure at once.
                if (locationClient == null) {
                    // 666: 定位失败
                    cityAdapter.setLocationState(666, null);
                    return;
                }
                // 111: 定位中
                cityAdapter.setLocationState(111, null);


                // 定位
                locationClient.startLocation();

            }
        });
        allCityListView.setAdapter(cityAdapter);

        // Starts with no results; setResults fills it as the user types.
        searchAdapter = new SearchResultAdapter(context, null);
        searchResultListView.setAdapter(searchAdapter);

        // 动态权限申请
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // A granted permission arrives through onPermissionGranted, which is the only place that
        // starts locating.
        checkPermissions(permissions, REQUEST_LOCATION_PERMISSION);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);

        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:

                // 如果现在已经添加定位权限，则开始定位
                startLocation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListener() {

        clearButton.setOnClickListener(this);

        letterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Scrolls the full list to the first row for the touched letter, as reported by
                // the adapter.
                int position = cityAdapter.getLetterPosition(letter);
                allCityListView.setSelection(position);
            }
        });

        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable s) {
                String query = s.toString();
                // Empty text hides the clear button, the empty view and the result list, leaving
                // the full list in view.
                if (TextUtils.isEmpty(query)) {
                    clearButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchResultListView.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchResultListView.setVisibility(View.VISIBLE);
                    // A null repository, as left after a server fetch, is handled the same as zero
                    // matches and shows the empty view.
                    List<ResAllCities.CitiesBean> results = cityRepository != null ? cityRepository.search(query) : null;
                    if (results != null && results.size() != 0) {
                        emptyView.setVisibility(View.GONE);
                        searchAdapter.setResults(results, query);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions refer to the search adapter's current results, not to the full city
                // list.
                EventBus.getDefault().post(new CityChosenEvent(searchAdapter.getCity(position).getCityId(),
                        searchAdapter.getCity(position).getName(), getArguments().getString(KEY_TYPE)));
                ((Activity) context).finish();
            }
        });
    }

    /**
     * 开始定位
     */
    private void startLocation() {

        locationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 高精度定位模式,使用gps和网络定位,优先返回最高精度的定位结果,以及对应的地址描述信息
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests a single fix for each start, so every locate tap calls startLocation again.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (null != amapLocation) {
                    // Error code 0 means success, and any other code sets the failed state. A null
                    // location changes nothing.
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        String cityName = amapLocation.getCity();//获取城市信息
                        String districtName = amapLocation.getDistrict();//获取区/县信息
                        // A district name containing 县 loses its last character and replaces the
                        // city name, so a district 桐庐县 gives 桐庐. Otherwise the city name loses its
                        // last character, so 杭州市 becomes 杭州.
                        if (districtName.contains("县")) {
                            districtName = districtName.substring(0, districtName.length() - 1);
                            cityName = districtName;
                        } else {
                            cityName = cityName.substring(0, cityName.length() - 1);
                        }
                        // 888: 定位成功
                        cityAdapter.setLocationState(888, cityName);

                    } else {
                        // 666: 定位失败
                        cityAdapter.setLocationState(666, null);
                    }
                }
            }
        });

        locationClient.startLocation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search_clear) {
            // Clearing the text also fires the watcher, which hides the same views; they are
            // hidden here directly as well.
            searchEditText.setText("");
            clearButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            searchResultListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops and frees the location client only if a permission grant ever created it.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }

        // The city cache is released on every exit, whichever way the cities were loaded.
        CityCacheManager.getInstance().release();
    }
}
