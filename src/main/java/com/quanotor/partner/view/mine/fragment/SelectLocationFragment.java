/*
 * Lets the user pick a place on a map and hands the choice back to whoever opened the screen. The
 * map starts at the device's location, or at a lat/lon given in the arguments together with a
 * keyword search on addressName. When the camera stops after a user pan, the map centre goes
 * through a reverse geocode (getAddress → onRegeocodeSearched). That result starts a nearby POI
 * search (doSearchQuery → onPoiSearched → refreshUI), and the results fill the list. The flags
 * isItemClick and mIsGetLocation make onCameraChangeFinish skip the geocode for camera moves the
 * code makes itself. Confirm posts the selected LocationData as a sticky EventBus event and
 * finishes the activity.
 */
package com.quanotor.partner.view.mine.fragment;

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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.adapter.LocationListAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.LocationData;
import com.quanotor.partner.event.CameraMoveEvent;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectLocationFragment extends BaseFragment
        implements Animation.AnimationListener, AMapLocationListener,
        AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
        LocationSource, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

    /**
     * Last marker the user tapped, kept so that a later map tap can hide its info window.
     */
    private Marker currentMarker;
    /**
     * Preset coordinates from the arguments; 0 is the default, and the code counts them as a
     * preset only when both are non-zero.
     */
    private Double mLat, mLon;
    /**
     * Caller-supplied type, copied into the confirmed LocationData as its source form.
     */
    private int mType;
    private PoiSearch poiSearch;
    private GeocodeSearch geocoderSearch;
    private MapView mMapView;
    private AMap mAMap;
    private Animation centerMarker;
    private TextView centerAddress;
    private LinearLayout centerView;
    private TextView mActvSearch;
    private ListView mListView;
    private LocationListAdapter mAdapter;
    /**
     * Last search keyword, shown in the progress dialog message; activate resets it to empty.
     */
    private String keyWord = "";
    /**
     * Backing list for the adapter; each POI result page replaces its contents, and a new map
     * centre clears it.
     */
    private List<LocationData> mSearchResults = new ArrayList<>();
    private ProgressDialog progDialog = null;// 搜索时进度条
    /**
     * Last settled camera centre, used as the middle of the 5000 m nearby POI search.
     */
    private LatLonPoint point;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * True until the first good location fix has moved the camera.
     */
    private boolean isFirst = true;
    /**
     * One-shot flag: true means the next camera finish came from code, so it must not
     * reverse-geocode or replace the list.
     */
    private boolean isItemClick = false;
    private String mCityName;
    private ImageView centerImageView;
    /**
     * False until the first camera finish is swallowed; onMapLoaded sets it back to false so its
     * own preset move is also swallowed.
     */
    private boolean mIsGetLocation;
    /**
     * Cleared when preset coordinates are given, so the device location neither starts nor moves
     * the camera.
     */
    private boolean needLocation = true;
    boolean isSearch = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_location;
    }

    /**
     * ADJUST_PAN pans the window over the keyboard rather than resizing it, which keeps the map's
     * layout fixed.
     */
    @Override
    protected void initView() {
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mMapView = (MapView) findViewById(R.id.mv_map_map);
        mActvSearch = (TextView) findViewById(R.id.actv_select_location_search);
        mListView = (ListView) findViewById(R.id.lv_map_address);
        centerImageView = (ImageView) findViewById(R.id.iv_map_center_marker);
        centerView = (LinearLayout) findViewById(R.id.ll_map_center);
        centerAddress = (TextView) findViewById(R.id.tv_map_center_name);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("位置");
        // The MapView must receive its lifecycle calls, starting with onCreate, before getMap and
        // the other map calls below.
        mMapView.onCreate(savedInstanceState);
        centerMarker = AnimationUtils.loadAnimation(mContext, R.anim.bounce_interpolator);

        // Example: location_lat 31.2 and location_lon 121.5 set needLocation to false, and
        // onMapLoaded then centres there.
        mLat = getArguments().getDouble("location_lat", 0);
        mLon = getArguments().getDouble("location_lon", 0);
        mType = getArguments().getInt("location_type", 0);


        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        setUpMap();
        if (mLat != 0 && mLon != 0) {
            needLocation = false;
        }
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this);

        mAdapter = new LocationListAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before animateCamera so that the camera finish that follows keeps this list
                // and its selection instead of geocoding the new centre.
                isItemClick = true;
                LocationData locationData = (LocationData) mAdapter.getItem(position);
                LatLng latLng = new LatLng(locationData.getLatitude(), locationData.getLongitude());

                // Zoom 18 matches the zoom used elsewhere, so picking an item only pans, at street
                // level.
                final CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(18).build();
                mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                LatLonPoint latLonPoint = new LatLonPoint(locationData.getLatitude(), locationData.getLongitude());
                poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 500, true));

                String address = locationData.getAddr() + "附近";
                centerAddress.setText(locationData.getName() + "附近");
                centerAddress.setVisibility(View.VISIBLE);
                // Marks the tapped row as the one Confirm will return.
                mAdapter.setSelectedPosition(position);
                mActvSearch.setText("");
                mActvSearch.clearFocus();
            }
        });
    }

    @Override
    protected void setListener() {
        mActvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCityName actually holds the city code from the latest fix or CameraMoveEvent;
                // it may still be null if neither has arrived yet.
                Bundle bundle = new Bundle();
                bundle.putString("cityName", mCityName);
                go(SearchLocationFragment.class, bundle);
            }
        });
        setRightTitle("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("mapAction", "confirm");
                analytics.onEvent(mContext, "First_step_map", stringStringHashMap);
                // Confirm needs a non-empty list and a selection; refreshUI selects row 0 whenever
                // results arrive.
                if (mAdapter.getCount() > 0 && mAdapter.getSelectedItem() != null) {
                    LocationData locationData = mAdapter.getSelectedItem();
                    locationData.setSourceForm(mType);
                    // Posting it sticky means a subscriber that registers after this activity
                    // finishes still receives the chosen place.
                    EventBus.getDefault().postSticky(locationData);
                    getActivity().finish();
                } else {
                    ToastUtils.showLongToast(mContext, "请选择有效地址");
                }
            }
        });
        // Back only records a cancel event and closes without posting anything.
        setBackToDo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("mapAction", "cancel");
                analytics.onEvent(mContext, "First_step_map", stringStringHashMap);
                getActivity().finish();
            }
        });
    }

    /**
     * Wires this fragment in as the map's location source and as its listener for load, camera,
     * marker, map-click and info-window events; it also attaches the bounce animation's listener.
     */
    private void setUpMap() {
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));

        mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        mAMap.setMyLocationStyle(style);
        mAMap.setMyLocationRotateAngle(180);
        // With this fragment as the LocationSource, the map calls activate and deactivate, and
        // fixes reach the blue dot through mListener.
        mAMap.setLocationSource(this);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        mAMap.setMyLocationEnabled(true);
        mAMap.getUiSettings().setScaleControlsEnabled(false);
        mAMap.getUiSettings().setZoomControlsEnabled(false);


        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setInfoWindowAdapter(this);
        mAMap.setOnMapClickListener(this);
        centerMarker.setAnimationListener(this);
    }

    /**
     * Both the map view and the location client are released here; after deactivate the client
     * field is already null.
     */
    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();

    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
            // Stops and frees the location client on every pause; mListener becomes null, so late
            // fixes are ignored.
            deactivate();
        }
        super.onPause();

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String cityCode) {

        mAMap.setOnMapClickListener(null);
        // Empty keyword and type, first page of 10; the filtering comes from the bound around
        // point.
        PoiSearch.Query query = new PoiSearch.Query("", "", cityCode);
        query.setPageSize(10);
        query.setPageNum(0);
        // If no camera centre has settled yet, no search is sent.
        if (point != null) {
            poiSearch = new PoiSearch(mContext, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(point, 5000, true));
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * City-wide keyword search with no bound; a spinner dialog shows until onPoiSearched dismisses
     * it.
     */
    protected void doSearchQuery(String keyWord, String cityCode) {
        this.keyWord = keyWord;
        showProgressDialog();
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", cityCode);
        query.setPageSize(10);
        query.setPageNum(0);
        // Each search gets a new PoiSearch, so later callbacks all come back to this fragment's
        // onPoiSearched.
        poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the map view can keep its own state across recreation.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        // Fixes that arrive after deactivate (mListener null) are dropped.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // Only an error code of 0 counts as a good fix; any other code is logged below and
                // changes nothing.
                mCityName = aMapLocation.getCityCode();
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

                // Only the first good fix moves the camera, and only when no preset was given;
                // later fixes just move the blue dot.
                if (isFirst && needLocation) {
                    isFirst = false;
                    // Moving the camera 100 ms later rather than at once; this move produces the
                    // first camera finish, which onCameraChangeFinish swallows.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mAMap.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 18));
                        }
                    }, 100);


                }
            } else {
                // Example log text: an error code of 12 with its info gives "定位失败,12: " followed
                // by that info.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        isSearch = false;
        keyWord = "";
        // The client is built only when none exists; deactivate sets it to null, so a later
        // activate builds a new one.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mContext);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mLocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);

            // With a preset location the client is set up but never started, so no fixes arrive.
            if (needLocation) {
                mLocationClient.startLocation();
            }
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Cleared so that the next activate builds a new client.
        mLocationClient = null;
    }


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
        currentMarker = marker;
        // Returning false lets the map go on with its default handling of the marker tap.
        return false;
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        dissmissProgressDialog();// 隐藏对话框
        // A non-empty page replaces the contents of mSearchResults. On a failed code or an empty
        // page, refreshUI still shows whatever the list already holds.
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // The query asked for page 0 with 10 items, so this holds at most 10 POIs.
                final List<PoiItem> poiItems = result.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
                if (poiItems != null && poiItems.size() > 0) {
                    mSearchResults.clear();
                    for (PoiItem poiItem : poiItems) {
                        LocationData locationData = new LocationData();
                        locationData.setCityCode(poiItem.getCityCode());
                        locationData.setAddr(poiItem.getSnippet());
                        locationData.setName(poiItem.getTitle());
                        locationData.setLatitude(poiItem.getLatLonPoint().getLatitude());
                        locationData.setLongitude(poiItem.getLatLonPoint().getLongitude());
                        // Province, city and district are filled from the POI's province code,
                        // city code and ad code, not from names.
                        locationData.setProvince(poiItem.getProvinceCode());
                        locationData.setCity(poiItem.getCityCode());
                        locationData.setDistrict(poiItem.getAdCode());
                        mSearchResults.add(locationData);
                    }
                    centerAddress.setText(TextUtils.isEmpty(mSearchResults.get(0).getName()) ? mSearchResults.get(0).getName() : mSearchResults.get(0).getName() + "附近");
                }
            }
        }
        // Runs on every callback, so a failed or empty search redraws the list with whatever it
        // already holds.
        refreshUI(mSearchResults);
    }

    public void refreshUI(final List<LocationData> poiItems) {

        // The Handler is bound to the calling thread's looper, so the adapter update runs as a
        // later message on that thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                mAdapter.setData(poiItems);
                // Choosing row 0 gives Confirm a default; an empty list hides the ListView.
                if (poiItems.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.setSelectedPosition(0);
                } else {
                    mListView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {

    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // One dialog is created lazily and reused, with only its message changed per search.
        if (progDialog == null)
            progDialog = new ProgressDialog(mContext);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在搜索:\n" + keyWord);
        progDialog.show();
    }


    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }


    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // A code-driven move consumes the flag here, so only the one following finish is skipped.
        if (isItemClick) {
            isItemClick = false;
        } else {

            // The first finish after start-up (the initial fix or zoom) is ignored so that it does
            // not trigger a geocode.
            if (!mIsGetLocation) {//过滤地图初始化的偏移
                mIsGetLocation = true;
                return;
            }
            /**正常移动地图，获取地图中心点的地址*/
            point = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
            getAddress(point);
            // Bounces the centre pin each time a user pan settles.
            centerView.startAnimation(centerMarker);
        }

    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint point) {
        // Looks up the nearest address within 200 m of the point in AMap coordinates; the answer
        // arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 发起异步逆地理编码请求
    }


    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onMapLoaded() {
        // The pin bounces once on load even when no preset is given.
        centerView.startAnimation(centerMarker);
        CameraUpdateFactory.zoomTo(18);

        // Same both-non-zero rule as initData: a preset centres the map and runs a keyword search
        // instead of the nearby search.
        if (mLat != 0 && mLon != 0) {
            mAMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLon), 18));

            // Re-arms the skip, so the finish caused by this move keeps the keyword results.
            mIsGetLocation = false;
            // An empty city code is passed, so the search is limited only by the addressName
            // keyword.
            doSearchQuery(getArguments().getString("addressName"), "");
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (currentMarker != null)
            currentMarker.hideInfoWindow();
    }


    @Override
    public void onAnimationStart(Animation animation) {
        centerImageView.setImageResource(R.mipmap.icon_location);

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        centerImageView.setImageResource(R.mipmap.icon_location);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Chain step two: a successful address clears the old results, updates the centre label and
     * starts the nearby POI search around point.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        dissmissProgressDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 返回成功
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String address = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                // The old center's results are cleared whether or not the address is empty.
                if (mSearchResults != null)
                    mSearchResults.clear();
                // An empty formatted address hides the label, but the nearby search below still
                // runs.
                if (!result.getRegeocodeAddress().getFormatAddress().isEmpty()) {
                    centerAddress.setVisibility(View.VISIBLE);
                } else {
                    centerAddress.setVisibility(View.GONE);
                }
                centerAddress.setText(address);

                // Uses the geocoded city code, so the nearby search follows the city of the new
                // centre.
                doSearchQuery(result.getRegeocodeAddress().getCityCode());

            } else {
                // A successful code with no formatted address hides the label and starts no
                // search; a failed code changes nothing.
                centerAddress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        dissmissProgressDialog();
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A CameraMoveEvent moves the map to a given place and runs a keyword search there,
        // instead of geocoding the new centre.
        if (event instanceof CameraMoveEvent) {
            // Set first, so the camera finish from the animation below does not geocode and
            // replace the keyword results.
            isItemClick = true;
            if (mSearchResults != null)
                mSearchResults.clear();
            CameraMoveEvent cameraMoveEvent = (CameraMoveEvent) event;

            CameraPosition cameraPosition = cameraMoveEvent.getCameraPosition();
            mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            centerAddress.setText(cameraMoveEvent.getItem().getName() + "附近");
            mCityName = cameraMoveEvent.getItem().getCityCode();
            centerAddress.setVisibility(View.VISIBLE);

            // The results replace the cleared list through onPoiSearched, and row 0 becomes the
            // default selection.
            doSearchQuery(cameraMoveEvent.getItem().getKeyword(), cameraMoveEvent.getItem().getCityCode());
        }
    }

}
