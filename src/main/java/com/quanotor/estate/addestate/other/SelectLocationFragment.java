/*
 * Lets the user pick a place on a map whose pin stays fixed at the screen center: each time the
 * camera settles, the center is reverse geocoded, and places within 5000 m are fetched and listed.
 * The fragment is the map's own location source: activate creates the location client,
 * onLocationChanged passes fixes to the map and centers the camera once, and deactivate tears the
 * client down on pause. Three flags steer camera handling: ignoreCameraChange skips the move
 * caused by a list tap or search event, initialCameraDone skips the first settle, and autoLocate
 * is cleared when coordinates arrive in the arguments. Confirm posts the selected entry as a
 * sticky EventBus event and closes the activity, while a LocationSelectedEvent starts a keyword
 * search in its city.
 */
package com.quanotor.estate.addestate.other;

import android.app.Activity;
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

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.LocationData;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.event.LocationSelectedEvent;
import com.quanotor.partnerui.searchbox.ExhibitionSearchBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择地址
 */
@Route(path = "/SelectLocationFragment/SelectLocationFragment")
public class SelectLocationFragment extends BaseFragment implements Animation.AnimationListener,
        AMapLocationListener,
        AMap.InfoWindowAdapter,
        AMap.OnCameraChangeListener,
        AMap.OnInfoWindowClickListener,
        AMap.OnMapClickListener,
        AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener,
        LocationSource,
        GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener {
    /**
     * Backing list for the adapter; it is cleared and refilled in place by reverse geocode, search
     * events and POI results, so the adapter and this list can share the same instance.
     */
    private List<LocationData> poiList = new ArrayList<LocationData>();
    private LoadingDialog loadingDialog = null;
    private ListView listView;
    private MapView mapView;
    private AMap aMap;
    private LinearLayout centerLayout;
    private GeocodeSearch geocodeSearch;
    private LatLonPoint centerPoint;
    private TextView centerName;
    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Last marker the user tapped, kept so a later map tap can hide its info window.
     */
    private Marker clickedMarker;
    private ExhibitionSearchBox searchBox;

    private LocationAdapter adapter;
    private Animation bounceAnimation;

    /**
     * Starts false so the first camera settle is ignored; onMapLoaded resets it to false after
     * moving to passed-in coordinates, so that move does not trigger a reverse geocode either.
     */
    private boolean initialCameraDone;
    /**
     * True until the first successful fix has moved the camera; after that, fixes only update the
     * blue dot and leave the camera where the user put it.
     */
    private boolean locationPending = true;
    /**
     * Set just before a programmatic camera animation; the next onCameraChangeFinish consumes it
     * and returns, so the list the user chose from is not replaced.
     */
    private boolean ignoreCameraChange = false;

    /**
     * 是否获取地图中心位置
     * 当传入中心位置时不获取当前定位，直接显示在地图上
     * 否则获取当前定位并显示中心位置
     */
    private boolean autoLocate = true;

    /**
     * 中心图标
     */
    private ImageView centerMarker;
    private Double lat;
    private Double lon;
    private PoiSearch poiSearch;
    /**
     * 当前城市编码，传给搜索页面
     */
    private String cityCode;
    boolean activated = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_location;
    }

    /**
     * The context is cast to Activity; ADJUST_PAN pans the window for the soft keyboard instead of
     * resizing the layout, which keeps the map view's size stable.
     */
    @Override
    protected void initViews() {
        ((Activity) context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mapView = (MapView) findView(R.id.mv_map_map);
        searchBox = (ExhibitionSearchBox) findView(R.id.esb);
        listView = (ListView) findView(R.id.lv_map_address);
        centerMarker = (ImageView) findView(R.id.iv_map_center_marker);
        centerLayout = (LinearLayout) findView(R.id.ll_map_center);
        centerName = (TextView) findView(R.id.tv_map_center_name);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitle("位置");
        searchBox.setKey("搜索");
        // MapView needs its lifecycle forwarded, and onCreate must come before getMap so the map
        // instance exists.
        mapView.onCreate(savedInstanceState);

        // Loaded before setupMap, which attaches this fragment as the animation's listener.
        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_interpolator);

        // Both default to 0, which the code treats as "no coordinates passed"; a point that has
        // exactly 0 in either coordinate therefore counts as absent.
        lat = getArguments().getDouble("location_lat", 0);
        lon = getArguments().getDouble("location_lon", 0);

        if (aMap == null) {
            aMap = mapView.getMap();
        }

        setupMap();

        // With coordinates present, activate will not start the location client, and onMapLoaded
        // centers the map on the given point instead.
        if (lat != 0 && lon != 0) {
            autoLocate = false;
        }

        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);

        adapter = new LocationAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the upcoming camera animation as programmatic so its finish does not
                // reverse geocode the item's point and overwrite the list.
                ignoreCameraChange = true;
                LocationData item = (LocationData) adapter.getItem(position);
                LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());

                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(18f).build();
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                // Only narrows the existing POI search to 500 m around the tapped item; no new
                // search is sent here.
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(item.getLatitude(), item.getLongitude()), 500, true));
                centerName.setText(item.getName() + "附近");
                centerName.setVisibility(View.VISIBLE);
                // The selected position is what confirm reads through getSelectedLocation.
                adapter.setSelectedPosition(position);
            }
        });
    }

    @Override
    protected void initListeners() {
        searchBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The city code from the last fix or search event is passed under the key
                // "cityName"; it is null until one of them has arrived.
                bundle.putString("cityName", cityCode);
                startFragment(SearchLocationFragment.class, bundle);
            }
        });

        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置自定义事件的标签
                HashMap<String, String> eventLabel = new HashMap<>();
                eventLabel.put("mapAction", "confirm");

                eventTracker.onEvent(context, "First_step_map", eventLabel);
                // Three outcomes: a selected entry is posted and the screen closes; with no
                // selection but coordinates from the arguments the screen closes without posting;
                // otherwise a toast asks for a valid address.
                if (adapter.getCount() > 0 && null != adapter.getSelectedLocation()) {
                    //发送位置已选择事件
                    LocationData data = adapter.getSelectedLocation();

                    // Sticky posting keeps the event in EventBus so a subscriber that registers
                    // after this activity finishes still receives it.
                    EventBus.getDefault().postSticky(data);
                    getActivity().finish();
                } else if (lat != 0 && lon != 0) {
                    //直接Finish
                    getActivity().finish();
                } else {
                    ToastUtils.showShort("请选择有效地址");
                }
            }
        });
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置自定义事件的标签
                HashMap<String, String> eventLabel = new HashMap<>();
                eventLabel.put("mapAction", "cancel");
                eventTracker.onEvent(context, "First_step_map", eventLabel);
                getActivity().finish();
            }
        });
    }

    /**
     * Wires this fragment in as location source and as listener for map load, camera, marker, info
     * window and click events; the map calls activate and deactivate on it as the my-location
     * layer needs.
     */
    private void setupMap() {
        MyLocationStyle style = new MyLocationStyle();
        // SHOW type draws the location dot without moving the camera to it, so camera movement
        // stays under onLocationChanged's control.
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));

        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.setMyLocationStyle(style);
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
        bounceAnimation.setAnimationListener(this);
    }

    @Override
    public void onDestroy() {
        if (mapView != null)
            mapView.onDestroy();
        // The location client is destroyed as well as the map, since deactivate only runs here if
        // onPause reached it first.
        if (locationClient != null) {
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
        // Pausing both pauses the map and fully destroys the location client through deactivate.
        if (mapView != null) {
            mapView.onPause();
            deactivate();
        }
        super.onPause();
    }

    /**
     * Lists POIs of any keyword and type within 5000 m of centerPoint, ten per page starting at
     * page 0; without a center nothing is searched and the list stays as it was.
     */
    protected void searchNearby(String cityCode) {
        // Removes the map click listener, so from the first nearby search on, map taps no longer
        // hide marker info windows.
        aMap.setOnMapClickListener(null);
        PoiSearch.Query query = new PoiSearch.Query("", "", cityCode);
        query.setPageSize(10);
        query.setPageNum(0);

        if (centerPoint != null) {
            // A new PoiSearch replaces the old one each time, and later list taps adjust the bound
            // of this latest object.
            poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 5000, true));
            poiSearch.searchPOIAsyn();
        }

    }

    /**
     * Searches by the given name as keyword within the city code, with no distance bound, and
     * shows the loading dialog until onPoiSearched dismisses it.
     */
    protected void searchInCity(String city, String cityCode) {
        showLoading();
        PoiSearch.Query query = new PoiSearch.Query(city, "", cityCode);
        query.setPageSize(10);
        query.setPageNum(0);

        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    public void onLocationChanged(final AMapLocation location) {
        // Fixes that arrive after deactivate has cleared the listener are dropped, as are failed
        // fixes, which are only logged.
        if (locationListener != null && location != null) {
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                cityCode = location.getCityCode();
                locationListener.onLocationChanged(location);
                // Centers only on the first successful fix and only when no coordinates were
                // passed; the 100 ms delay posts the move on a Handler tied to the calling
                // thread's looper.
                if (locationPending && autoLocate) {
                    locationPending = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                                    location.getLongitude()), 18f));
                        }
                    }, 100);
                }
            } else {
                Log.e("AmapErr", "定位失败," + location.getErrorCode() + ": " + location.getErrorInfo());
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        activated = false;
        if (locationClient == null) {
            try {
                // On failure the method returns with no client, so no fixes arrive and the map is
                // centered neither here nor by later fixes.
                locationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                // the served location SDK refuses to start before the user has agreed to its privacy terms
                return;
            }
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            // The client is created either way but started only in auto-locate mode, so a
            // passed-in point is not overridden by the device position.
            if (autoLocate)
                locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        locationListener = null;
        // The client is stopped and destroyed, not merely paused, and the field is nulled so
        // activate rebuilds it.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        clickedMarker = marker;
        // Returning false leaves the map's own marker click handling in place.
        return false;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Both info window callbacks return null, so the map falls back to its default info
        // window.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    /**
     * On success with at least one item, the list is rebuilt from the results; on any failure or
     * empty result the previous contents of poiList are shown again, which may be an already
     * cleared list.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dismissLoading();


        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                List<PoiItem> poiItems = result.getPois();
                if (poiItems != null && poiItems.size() > 0) {
                    poiList.clear();
                    for (PoiItem item : poiItems) {
                        LocationData data = new LocationData();
                        data.setCityCode(item.getCityCode());
                        data.setName(item.getTitle());
                        // Bus and subway station entries get only province, city and district;
                        // every other entry also gets the snippet appended.
                        if (item.getTitle() != null && (item.getTitle().contains("公交站") || item.getTitle().contains("地铁站"))) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(item.getProvinceName());
                            sb.append(item.getCityName());
                            // The district is skipped when it equals the city name, so a city
                            // whose district name matches it is not written twice.
                            if (!TextUtils.equals(item.getAdName(), item.getCityName())) {
                                sb.append(item.getAdName());
                            }
                            data.setAddr(sb.toString());
                        } else {
                            StringBuffer sb = new StringBuffer();
                            sb.append(item.getProvinceName());
                            sb.append(item.getCityName());
                            if (!TextUtils.equals(item.getAdName(), item.getCityName())) {
                                sb.append(item.getAdName());
                            }
                            data.setAddr(sb.append(item.getSnippet()).toString());
                        }
                        data.setProvinceName(item.getProvinceName());
                        data.setCityName(item.getCityName());
                        data.setLatitude(item.getLatLonPoint().getLatitude());
                        data.setLongitude(item.getLatLonPoint().getLongitude());
                        data.setProvince(item.getProvinceCode());
                        data.setCity(item.getCityCode());
                        data.setDistrict(item.getAdCode());
                        data.setDistrictName(item.getAdName());
                        poiList.add(data);
                    }

                    // The first result labels the center; the suffix "附近" is added only when its
                    // name is not empty.
                    centerName.setText(TextUtils.isEmpty(poiList.get(0).getName()) ? poiList.get(0).getName() : poiList.get(0).getName() + "附近");
                }
            }
        }

        showResults(poiList);


    }

    /**
     * Updates the adapter on a posted Handler run, so the list changes after the current callback
     * returns; a non-empty result selects row 0, so confirm works without a tap.
     */
    public void showResults(final List<LocationData> results) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                adapter.setData(results);

                if (results.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    adapter.setSelectedPosition(0);
                } else {
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The dialog is built once and reused; touching outside it does not cancel it.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.showDialog();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Order matters: the programmatic-move flag is checked before the first-settle flag, and each
     * check consumes its own flag.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (ignoreCameraChange) {
            ignoreCameraChange = false;
            return;
        }

        if (!initialCameraDone) {
            initialCameraDone = true;
            return;
        }

        centerPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        reverseGeocode(centerPoint);
        // The center pin bounces each time a new center is looked up.
        centerLayout.startAnimation(bounceAnimation);
    }

    /**
     * Asks for the address within 200 m of the point in AMap coordinates; the answer arrives in
     * onRegeocodeSearched.
     */
    public void reverseGeocode(LatLonPoint point) {
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onMapLoaded() {
        centerLayout.startAnimation(bounceAnimation);
        CameraUpdateFactory.zoomTo(18f);
        // With passed-in coordinates, the camera jumps there at zoom 18 and the center label uses
        // the addressName argument, which prints as "null附近" when that argument is absent.
        if (lat != 0 && lon != 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 18f));
            initialCameraDone = false;
            String addressName = getArguments().getString("addressName");
            centerName.setText(addressName + "附近");
            centerName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (clickedMarker != null) {
            clickedMarker.hideInfoWindow();
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        centerMarker.setImageResource(R.drawable.icon_local);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        centerMarker.setImageResource(R.drawable.icon_local);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        dismissLoading();


        // Only a result with a non-null formatted address clears the list and starts a nearby
        // search with the address's city code; a missing address hides the label, and a failed
        // request changes nothing.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";

                // The list of the old center is cleared whether or not the address is empty, so
                // only the nearby results of the new center are shown.
                if (poiList != null) {//清空列表
                    poiList.clear();
                }
                // An empty address hides the label even though it is still set to "附近" on the next
                // line.
                if (result.getRegeocodeAddress().getFormatAddress().isEmpty()) {
                    centerName.setVisibility(View.GONE);
                } else {
                    centerName.setVisibility(View.VISIBLE);
                }
                centerName.setText(addressName);
                //搜索POI
                searchNearby(result.getRegeocodeAddress().getCityCode());
            } else {
                centerName.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        dismissLoading();
    }

    /**
     * Handles a location chosen by name: the camera animates to the event's position without
     * reverse geocoding, the city code is updated for the next search page, and a city-wide
     * keyword search refills the list.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof LocationSelectedEvent) {
            ignoreCameraChange = true;
            if (poiList != null) {//清空列表
                poiList.clear();
            }
            LocationSelectedEvent e = (LocationSelectedEvent) event;
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(e.getCameraPosition()));
            centerName.setText(e.getLocation().getAddress() + "附近");
            cityCode = e.getLocation().getCityCode();
            centerName.setVisibility(View.VISIBLE);
            //按名称在城市内搜索
            searchInCity(e.getLocation().getName(), e.getLocation().getCityCode());
        }
    }


}
