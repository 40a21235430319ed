/*
 * Lets the user pick a place on an AMap map and returns it as a LocationData posted sticky on
 * EventBus when the confirm button is pressed. If the arguments carry both coordinates,
 * onMapLoaded centers on them and runs a keyword POI search for "addressName"; otherwise activate
 * starts the location client and the first fix moves the camera. Each user pan ends in
 * onCameraChangeFinish, which reverse-geocodes the map center; onRegeocodeSearched then runs a
 * 5000 m nearby POI search, and onPoiSearched converts the hits into locationList for showResults.
 * Programmatic camera moves set suppressCameraChange so their camera-finish callback does not
 * start this chain, and firstCameraChange skips the very first one.
 */
package com.quanotor.business.property.addestate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.LocationData;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.event.PoiSelectedEvent;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectLocationFragment extends BaseFragment implements Animation.AnimationListener, AMapLocationListener, AMap.InfoWindowAdapter,
        AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

    /**
     * Keyword shown in the progress dialog; set by searchPoi and reset to empty in activate.
     */
    private String searchKeyword = "";
    /**
     * Holds the converted results of the latest POI search and is what showResults hands to the
     * adapter.
     */
    private List<LocationData> locationList = new ArrayList<>();
    private ProgressDialog progressDialog = null;
    /**
     * Replaced by each searchNearby or searchPoi call; a list tap then narrows the bound of
     * whichever search was built last.
     */
    private PoiSearch poiSearch;
    private TextView searchView;
    // Map on the interface
    private MapView mapView;
    private LocationAdapter adapter;
    private ListView listView;
    private ImageView centerMarker;
    private LinearLayout centerLayout;
    // AMap object
    private AMap aMap;
    // Location SOURCE
    private LocationSource.OnLocationChangedListener locationChangedListener;
    // Location Client
    private AMapLocationClient locationClient;
    // Location Client Option
    private AMapLocationClientOption locationOption;
    // Center point of Map
    private LatLonPoint centerPoint;
    //GEOCODE Search
    private GeocodeSearch geocodeSearch;
    //Flag whether is first time Camera Change of AMap
    private boolean firstCameraChange;
    //Flag whether is first time Location Changed
    private boolean firstLocation = true;

    /**
     * Read from the arguments with 0 as the default, so 0 in either coordinate is treated as "no
     * location supplied".
     */
    private Double latitude;
    private Double longitude;
    // Location label
    private TextView centerNameView;
    // Map center boucing animation
    private Animation bounceAnimation;

    /**
     * One-shot flag: set just before a list tap or a PoiSelectedEvent animates the camera, and
     * cleared by the next onCameraChangeFinish, which then skips the reverse geocode that would
     * replace the chosen results.
     */
    private boolean suppressCameraChange = false;
    /**
     * Null until a successful location fix or a PoiSelectedEvent sets it; it is passed to the
     * search screen under the key "cityName".
     */
    private String cityCode;

    //是否是自动定位？是不需要移动到指定位置的
    private boolean autoLocate = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_location;
    }

    /**
     * Only looks up views; ADJUST_PAN makes the window pan rather than resize when the keyboard
     * opens.
     */
    @Override
    protected void initView() {
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mapView = (MapView) findView(R.id.mv_map_map);

        searchView = (TextView) findView(R.id.actv_select_location_search);
        listView = (ListView) findView(R.id.lv_map_address);

        centerMarker = (ImageView) findView(R.id.iv_map_center_marker);
        centerLayout = (LinearLayout) findView(R.id.ll_map_center);
        centerNameView = (TextView) findView(R.id.tv_map_center_name);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("位置");
        // MapView needs the host lifecycle forwarded to it; the same is done in onResume, onPause,
        // onDestroy and onSaveInstanceState.
        mapView.onCreate(savedInstanceState);
        // Must be loaded before setupMap, which registers this fragment as the animation listener
        // on it.
        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_interpolator);

        //获取坐标
        latitude = getArguments().getDouble("location_lat", 0d);
        longitude = getArguments().getDouble("location_lon", 0d);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        setupMap();
        // Either coordinate being 0 switches to auto-locate; e.g. lat 31.2 with lon 0 gives
        // autoLocate true, and onMapLoaded then also skips centering because it needs both
        // non-zero.
        autoLocate = latitude == 0d || longitude == 0d;
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // 位置列表适配器
        adapter = new LocationAdapter(context);
        listView.setAdapter(adapter);
        //ListView列表单击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suppresses the camera-finish callback of the animation below so tapping an item
                // keeps the current list instead of reverse-geocoding the item's position.
                suppressCameraChange = true;
                LocationData m = (LocationData) adapter.getItem(position);
                LatLng latlng = new LatLng(m.getLatitude(), m.getLongitude());
                CameraPosition cp = new CameraPosition.Builder().target(latlng)
                        .zoom(18f).build();
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
                // Narrows the last-built search to a 500 m radius around the tapped item.
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(m.getLatitude(), m.getLongitude()), 500, true));
                String snippet = m.getAddr() + "附近";
                centerNameView.setText(m.getName() + "附近");
                centerNameView.setVisibility(View.VISIBLE);
                // Marks the tapped row as the selection that the confirm button posts.
                adapter.setSelected(position);
                searchView.setText("");
                searchView.clearFocus();
            }
        });
    }

    @Override
    protected void initListener() {
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // cityCode may still be null here if no fix or selection event has arrived yet.
                bundle.putString("cityName",cityCode);
                startFragment(SearchLocationFragment.class,bundle);
            }
        });
        setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 统计上传
                HashMap<String, String> map = new HashMap<>();
                // Records a confirm statistic before validating the selection.
                map.put("mapAction", "confirm");
                statistics.onEvent(context, "First_step_map", map);

                // Confirm only succeeds with a non-empty list and a selected item; the sticky post
                // lets a subscriber that registers later still receive the LocationData.
                if (adapter.getCount() > 0 && adapter.getSelected() != null) {
                    LocationData locationData = adapter.getSelected();
                    EventBus.getDefault().postSticky(locationData);
                    getActivity().finish();
                } else {
                    ToastUtils.show(context, "请选择有效地址");
                }
            }
        });
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 统计上传
                HashMap<String, String> map = new HashMap<>();
                // The cancel path records its statistic and closes the activity without posting
                // anything.
                map.put("mapAction", "cancel");
                statistics.onEvent(context, "First_step_map", map);

                getActivity().finish();
            }
        });
    }

    /**
     * Setup AMap object
     */
    private void setupMap() {
        // Configures the my-location style, makes this fragment the map's LocationSource so the
        // map drives activate and deactivate, and registers the map callbacks handled below.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this as LocationSource means location fixes reach the blue dot only through
        // the listener passed to activate.
        aMap.setMyLocationRotateAngle(180);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);

        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(this);

        // Lets onAnimationStart and onAnimationEnd reset the center marker icon around each
        // bounce.
        bounceAnimation.setAnimationListener(this);
    }

    @Override
    public void onDestroy() {
        if (mapView != null)
            mapView.onDestroy();
        if (null != locationClient) {
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (mapView != null)
            mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
            // Stops and destroys the location client and clears the listener; locationClient
            // becomes null, so a later activate builds a new client.
            deactivate();
        }
        super.onPause();
    }

    /**
     * Empty keyword and type mean every POI category is returned, first page of 10, within 5000 m
     * of centerPoint; nothing is searched while centerPoint is null.
     */
    protected void searchNearby(String cityCode) {
        // Removes the map click handler that hides a marker's info window.
        aMap.setOnMapClickListener(null);

        PoiSearch.Query poiQuery = new PoiSearch.Query("", "", cityCode);
        poiQuery.setPageSize(10);
        poiQuery.setPageNum(0);
        if (centerPoint != null) {
            poiSearch = new PoiSearch(context, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new com.amap.api.services.poisearch.PoiSearch.SearchBound(centerPoint, 5000, true));//设置周边搜索的中心点以及区域
            poiSearch.searchPOIAsyn();//异步搜索
        }
    }

    /**
     * Keyword search in the given city without a bound, behind a progress dialog that
     * onPoiSearched dismisses.
     */
    protected void searchPoi(String name, String city) {
        searchKeyword = name;
        showProgress();
        PoiSearch.Query poiQuery = new PoiSearch.Query(name, "", city);
        poiQuery.setPageSize(10);
        poiQuery.setPageNum(0);

        poiSearch = new PoiSearch(context, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();//异步搜索
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(final AMapLocation location) {
        // Fixes arriving after deactivate are ignored because the listener is null then.
        if (locationChangedListener != null && location != null) {
            if (location.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                cityCode = location.getCityCode();
                locationChangedListener.onLocationChanged(location);
                // Only the first successful fix, and only in auto-locate mode, recenters the map;
                // later fixes just move the my-location dot.
                if (firstLocation && autoLocate) {
                    firstLocation = false;

                    // The Handler is bound to the looper of the thread delivering the fix, and the
                    // move runs 100 ms later at zoom 18.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18));
                        }
                    }, 100);
                }
            } else {
                String errText = "定位失败," + location.getErrorCode() + ": " + location.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * Last clicked marker, used by onMapClick to hide its info window.
     */
    private Marker selectedMarker;

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        selectedMarker = marker;
        // Returning false keeps the map's default marker click handling.
        return false;
    }

    boolean activated = false;

    /**
     * 定位接口
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The client is created once per activation cycle, and is only started in auto-locate
        // mode; with supplied coordinates no fix is requested, so onLocationChanged never runs and
        // cityCode stays unset by it.
        this.locationChangedListener = onLocationChangedListener;
        activated = false;
        searchKeyword = "";
        if (locationClient == null) {
            // 初始化client
            locationClient = new AMapLocationClient(context);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            // 设置定位参数
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            if (autoLocate) {
                locationClient.startLocation();
            }
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first makes any late fix a no-op in onLocationChanged.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dismissProgress();
        // Only result code 1000 is processed; any other code, or an empty or null hit list, leaves
        // locationList as it was, but it is still shown below.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                List<PoiItem> pois = result.getPois();
                if (pois != null && pois.size() > 0) {
                    locationList.clear();
                    for (PoiItem item : pois) {
                        LocationData location = new LocationData();
                        location.setCityCode(item.getCityCode());
                        location.setName(item.getTitle());
                        // Titles containing the station words get an address without the snippet;
                        // e.g. province "P", city "C", district "D" gives "PCD", while other
                        // places with snippet "S" give "PCDS".
                        if (item.getTitle() != null && (item.getTitle().contains("公交站") || item.getTitle().contains("地铁站"))) {
                            StringBuffer addr = new StringBuffer();
                            addr.append(item.getProvinceName());
                            addr.append(item.getCityName());
                            // The district is skipped when it equals the city name, so a city name
                            // is not printed twice; e.g. city "C" and district "C" gives "PC" for
                            // a station.
                            if (!TextUtils.equals(item.getAdName(), item.getCityName())) {
                                addr.append(item.getAdName());
                            }
                            location.setAddr(addr.toString());
                        } else {
                            StringBuffer addr = new StringBuffer();
                            addr.append(item.getProvinceName());
                            addr.append(item.getCityName());
                            if (!TextUtils.equals(item.getAdName(), item.getCityName())) {
                                addr.append(item.getAdName());
                            }
                            addr.append(item.getSnippet());
                            location.setAddr(addr.toString());
                        }
                        location.setProvinceName(item.getProvinceName());
                        location.setCityName(item.getCityName());
                        // Coordinates come from the POI's LatLonPoint, which is assumed non-null
                        // here.
                        location.setLatitude(item.getLatLonPoint().getLatitude());
                        location.setLongitude(item.getLatLonPoint().getLongitude());
                        location.setProvince(item.getProvinceCode());
                        location.setCity(item.getCityCode());
                        location.setDistrict(item.getAdCode());
                        location.setDistrictName(item.getAdName());
                        // Found results replace the list (cleared above); onRegeocodeSearched and the
                        // PoiSelectedEvent handler also clear it.
                        locationList.add(location);
                    }
                    centerNameView.setText(TextUtils.isEmpty(locationList.get(0).getName()) ? locationList.get(0).getName() : locationList.get(0).getName() + "附近");
                }
            }
        }
        // Runs even on failure, so the previous results are redisplayed.
        showResults(locationList);
    }

    public void showResults(final List<LocationData> results) {
        // The update is posted to the current thread's looper rather than applied inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                adapter.setData(results);
                if (results.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    // Preselects the first result so confirm works without a tap; an empty list
                    // hides the ListView instead.
                    adapter.setSelected(0);
                } else {
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * The dialog is created once and reused, with its message refreshed for each keyword.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在搜索:\n" + searchKeyword);
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // The suppress check comes first so a suppressed programmatic move does not use up the
        // first-change skip below.
        if (suppressCameraChange) {
            suppressCameraChange = false;
            return;
        }
        // The first camera-finish after creation, or after onMapLoaded resets the flag, is skipped
        // so it does not trigger a reverse geocode.
        if (!firstCameraChange) {
            firstCameraChange = true;
            return;
        }
        // The camera target becomes the center for the following nearby search.
        centerPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        reverseGeocode(centerPoint);
        // Bounces the center pin to show that a new position is being resolved.
        centerLayout.startAnimation(bounceAnimation);

    }

    public void reverseGeocode(LatLonPoint center) {
        // Searches within 200 m of the center, using AMap's coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(center, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapLoaded() {
        centerLayout.startAnimation(bounceAnimation);
        CameraUpdateFactory.zoomTo(18);
        // Supplied coordinates center the map and reset firstCameraChange, so the camera-finish
        // from this move is skipped and the keyword results are not replaced by a nearby search.
        if (latitude != 0d && longitude != 0d) {
            //设置中心位置
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18));
            firstCameraChange = false;
            // Searches for the supplied address name with an empty city.
            searchPoi(getArguments().getString("addressName"), "");
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        centerMarker.setImageResource(R.mipmap.icon_location);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        centerMarker.setImageResource(R.mipmap.icon_location);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        dismissProgress();
        // Like the POI callback, only result code 1000 is handled; other codes change nothing on
        // screen.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
                // The old center's places are cleared whether or not the address is empty.
                if (locationList != null) {
                    locationList.clear();
                }
                // An empty formatted address hides the label, though the text is still set.
                if (result.getRegeocodeAddress().getFormatAddress().isEmpty()) {
                    centerNameView.setVisibility(View.GONE);
                } else {
                    centerNameView.setVisibility(View.VISIBLE);
                }
                centerNameView.setText(addressName);
                // Chains into the nearby search, using the city code of the geocoded address.
                searchNearby(result.getRegeocodeAddress().getCityCode());
            } else {
                // A result without a formatted address hides the label and starts no nearby
                // search.
                centerNameView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        dismissProgress();
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Handles a place chosen on the search screen: the camera animates to it with the reverse
        // geocode suppressed, the label and cityCode come from the selection, and a keyword search
        // by its name in its city refills the list.
        if (event instanceof PoiSelectedEvent) {
            suppressCameraChange = true;
            if (locationList != null) {
                locationList.clear();
            }
            PoiSelectedEvent e = (PoiSelectedEvent) event;
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(e.getCameraPosition()));
            centerNameView.setText(e.getLocation().getAddress() + "附近");
            cityCode = e.getLocation().getCityCode();
            centerNameView.setVisibility(View.VISIBLE);
            searchPoi(e.getLocation().getName(), e.getLocation().getCityCode());
        }
    }
}
