/*
 * Lets the user pick a city for a customer demand in one of three ways: from the full list, by
 * typing a search, or by using the device's current location. The choice is reported by posting a
 * CityPickEvent and finishing the host activity. initData loads all cities from the server and
 * keeps only entries that have both an id and a name. It then builds the list and search adapters
 * and asks for fine-location permission. The permission result starts a one-shot AMap location,
 * whose city name is passed back into the list adapter. The letter bar, the search box and the
 * pick listener all read the same cities list, and before the reply arrives that list is empty, so
 * a search finds nothing.
 */
package com.quanotor.customer.function.customerdemand.common;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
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
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.partner.adapter.item.CityListAdapter;
import com.quanotor.partner.adapter.item.CitySearchResultAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ResAllCities;
import com.quanotor.partner.event.CityPickEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.SideLetterBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 选择城市页面
 */
@Route(path = "/CustomerChooseCityFragment/CustomerChooseCityFragment")
public class CustomerChooseCityFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Argument key for the id of the city already chosen; initData reads it once and hands it to
     * CityListAdapter.
     */
    public static final String CITY_ID_KEY = "cityID";
    /**
     * Argument key whose value is copied unchanged into every CityPickEvent this page posts.
     */
    public static final  String TYPE_KEY       = "type";
    /**
     * Request code used to ask for fine location; onPermissionResult starts location only when
     * this code comes back.
     */
    public static final  int PERMISSION_REQUEST_CODE = 123;

    private ListView            cityListView;      // 所有城市列表
    private ListView            searchResultListView;      // 查询结果列表
    private SideLetterBar       letterBar;
    private EditText            searchEdit;        // 查询输入框
    private ImageView           clearButton;        // 查询条件清除按钮
    private ViewGroup           emptyView;

    private CityListAdapter     cityAdapter;
    private CitySearchResultAdapter searchAdapter;
    /**
     * Filtered server cities; a successful reply replaces the whole list, and the pick listener
     * and the search watcher read it.
     */
    private List<ResAllCities.CitiesBean>     cities = new ArrayList<>();

    /**
     * Created by startLocation and released in onDestroy; it stays null if creation throws.
     */
    private AMapLocationClient locationClient;
    private String             selectedCityId;    // 传递进来的被选城市的ID

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_choose_city;
    }

    @Override
    protected void initViews() {
        // 修改键盘模式，键盘弹出时平移页面
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);

        cityListView = (ListView) findView(R.id.listview_all_city);
        TextView letterOverlay = (TextView) findView(R.id.tv_letter_overlay);
        letterBar = (SideLetterBar) findView(R.id.side_letter_bar);
        // The letter bar shows the letter being touched in this overlay view.
        letterBar.setOverlay(letterOverlay);

        searchEdit = (EditText) findView(R.id.et_search);
        emptyView = (ViewGroup) findView(R.id.empty_view);
        searchResultListView = (ListView) findView(R.id.listview_search_result);
        clearButton = (ImageView) findView(R.id.iv_search_clear);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitleRes(R.string.add_customer_choose_city_title);

        // 取出当前选择的城市ID
        selectedCityId = getArguments().getString(CITY_ID_KEY);

        // 查询城市
       ApiRequest.getAllCities(0,
               new HttpCallback<ResAllCities>(mContext) {
            @Override
            public void onSuccess(Response<Bean<ResAllCities>>
                                          response) {
                // An unsuccessful reply only shows the server message as a toast, and a successful
                // one with null data builds nothing, so the list stays empty in both cases.
                if(response.body().isSuccess()){
                    if(response.body().getData() != null){
                        //查询所有城市
                        cities = new ArrayList<>();
                        //将没数据的city去掉方法闪退
                        for (ResAllCities.CitiesBean demandCitiesBean : response.body().getData()
                                .getCities()) {
                            // Entries missing an id or a name are dropped here, so every later
                            // lookup by id or name sees only complete entries.
                            if (!TextUtils.isEmpty(demandCitiesBean.getCityId())
                                    && !TextUtils.isEmpty(demandCitiesBean.getName())) {
                                cities.add(demandCitiesBean);
                            }
                        }
                        cityAdapter = new CityListAdapter(mContext, cities, selectedCityId);
                        cityAdapter.setCityPickListener(new CityListAdapter.CityPickListener() {
                            @Override
                            public void onCityPicked(int position, String cityName) {
                                if (position == 0) { // 使用定位城市
                                    String cityId = "";
                                    // The located city is matched back to an id by name. With
                                    // duplicate names the last match wins, and with no match
                                    // nothing is posted and the page stays open.
                                    for(ResAllCities.CitiesBean city : cities){
                                        if (TextUtils.equals(city.getName(), cityName)) {
                                            cityId = city.getCityId();
                                        }
                                    }
                                    if (!TextUtils.isEmpty(cityId)) {
                                        String  type  = getArguments().getString(TYPE_KEY);
                                        EventBus.getDefault().post(new CityPickEvent(cityId,
                                                cityName, type));
                                        ((Activity) mContext).finish();
                                    }
                                } else {
                                    // Any position other than 0 is used directly as an index into
                                    // cities.
                                    EventBus.getDefault().post(new CityPickEvent
                                            (cities.get(position).getCityId(),
                                                    cities.get(position).getName(),
                                                    getArguments().getString(TYPE_KEY)));
                                    ((Activity) mContext).finish();
                                }
                            }

                            @Override
                            public void onLocationRequested() { // 请求当前定位城市信息
                                // The adapter is given status 111 before location starts; the
                                // location listener later replaces it with 888 and a name, or with
                                // 666.
                                cityAdapter.setStatus(111, null);
                                // locationClient is created in startLocation, which runs after
                                // the permission result; if it is still missing it is created here.
                                if (locationClient == null) {
                                    startLocation();
                                } else {
                                    locationClient.startLocation();
                                }
                            }
                        });
                        cityListView.setAdapter(cityAdapter);
                        // The search adapter starts with no data; the text watcher fills it.
                        searchAdapter = new CitySearchResultAdapter(mContext, null);
                        searchResultListView.setAdapter(searchAdapter);
                        // Permission is requested only after cityAdapter exists, because
                        // startLocation and its listener write to that adapter.
                        requestPermission(new String[]{Manifest.permission
                                .ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
                    }
                }else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                // Errors are only logged; the page keeps an empty city list.
                Logger.e((Object) e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        // Each matching result calls startLocation, which builds a new client every time.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            startLocation();
        }
    }

    @Override
    protected void initListeners() {
        clearButton.setOnClickListener(this);

        letterBar.setOnLetterChangedListener(
                new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (cityAdapter == null) {
                    return;
                }
                // Scrolls the city list to the row that the adapter maps the letter to; touches
                // before the list loads are ignored.
                int position = cityAdapter.getPositionForLetter(letter);
                cityListView.setSelection(position);
            }
        });

        searchEdit.addTextChangedListener(
                new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable editable) {
                String query = editable.toString();

                // An empty query hides the clear button, the empty view and the search results.
                if (TextUtils.isEmpty(query)) {
                    clearButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchResultListView.setVisibility(View.GONE);
                } else { // 有查询的内容
                    clearButton.setVisibility(View.VISIBLE);
                    searchResultListView.setVisibility(View
                            .VISIBLE);
                    List<ResAllCities.CitiesBean> results = new ArrayList<>();

                    //查询所有城市列表，找到和输入信息匹配的结果
                    for(ResAllCities.CitiesBean demandCitiesBean : cities){
                        // A city matches if its name contains the query, or if its pinyin contains
                        // the query ignoring case. For example, the query "bei" matches pinyin
                        // "beijing" because "BEIJING" contains "BEI".
                        if(demandCitiesBean.getName().contains(query)
                                || demandCitiesBean.getPinyin().toUpperCase()
                                .contains(query.toUpperCase())){
                            results.add(demandCitiesBean);
                        }
                    }

                    //排序
                    Collections.sort(results, new PinyinComparator());

                    //更新列表
                    if(results.size()==0){
                        // With no matches, only the empty view changes; the search adapter is not
                        // handed the empty list.
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                        // Results reach the adapter sorted by PinyinComparator, and the query is
                        // passed along with them.
                        searchAdapter.setData(results,query);
                    }

                }
            }
        });

        searchResultListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked row is resolved through the search adapter rather than cities,
                // because search results are filtered and reordered.
                EventBus.getDefault().post(new CityPickEvent(
                        searchAdapter.getCity(position).getCityId(),
                        searchAdapter.getCity(position).getName(),
                        getArguments().getString(TYPE_KEY)));
                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * Builds a fresh client set for one high-accuracy fix and starts it. The result arrives in the
     * listener, which reports only to cityAdapter.
     */
    private void startLocation() {
        try {
            // The served AMap location SDK's constructor declares Exception (privacy checks).
            locationClient = new AMapLocationClient(mContext);
        } catch (Exception e) {
            Logger.e((Object) e.getMessage());
            // If the client cannot be created, the adapter gets status 666 and configuration is
            // skipped, leaving locationClient null.
            cityAdapter.setStatus(666, null);
            return;
        }
        AMapLocationClientOption locationClientOption = new
                AMapLocationClientOption();
        locationClientOption.setLocationMode(AMapLocationClientOption
                .AMapLocationMode.Hight_Accuracy);
        // Asks for a single fix, so a later retry goes through onLocationRequested, which starts
        // this client again.
        locationClientOption.setOnceLocation(true);
        locationClient.setLocationOption(locationClientOption);
        locationClient.setLocationListener(
                new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                // A null location is ignored, and the adapter keeps whatever status it had.
                if (loc != null) {
                    if (loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        String cityName = loc.getCity();
                        String district = loc.getDistrict();
                        // The last character is cut from the shown name: from the district when it
                        // contains 县, otherwise from the city. For example, 杭州市 becomes 杭州.
                        if (district.contains("县")) {
                            cityName = district.substring(0,
                                    district.length() - 1);
                        } else {
                            cityName = cityName.substring(0,
                                    cityName.length() - 1);
                        }
                        cityAdapter.setStatus(888, cityName);
                    } else {
                        // Any non-success error code reports 666 with no name.
                        cityAdapter.setStatus(666, null);
                    }
                }
            }
        });
        locationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        // Stops and destroys the client before the fragment's own teardown; nulling it makes a
        // later onLocationRequested build a new one instead of reusing the destroyed client.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_search_clear) {
            // Clearing the text also fires the text watcher, which hides the same views.
            searchEdit.setText("");
            clearButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            searchResultListView.setVisibility(View.GONE);
        }
    }


    /**
     * 按拼音首字母排序
     */
    private class PinyinComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // Casts both arguments to CitiesBean, so the comparator only works on city lists.
            return comparePinyin(((ResAllCities.CitiesBean) o1),((ResAllCities.CitiesBean) o2));
        }

        public int comparePinyin(ResAllCities.CitiesBean customerCity, ResAllCities.CitiesBean customerCity2) {
            // Only the first pinyin character is compared, so cities sharing it compare equal;
            // because Collections.sort is stable, those cities keep their order from cities.
            return customerCity.getPinyin().substring(0,1)
                    .compareTo(customerCity2.getPinyin().substring(0,1));
        }
    }

}
