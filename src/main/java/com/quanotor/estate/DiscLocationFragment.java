/*
 * Shows a single place on an AMap map: the Lat and Lng arguments get a marker titled with the
 * optional addressName, and the camera is centred on it at zoom 18. The fragment also acts as the
 * map's LocationSource, passing fixes from its own AMapLocationClient to the map's listener
 * between activate and deactivate. Map lifecycle calls are forwarded from the fragment's own, and
 * pausing stops and releases the location client.
 */
package com.quanotor.estate;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.log.Logger;

@Route(path = "/DiscLocationFragment/DiscLocationFragment")
public class DiscLocationFragment extends BaseFragment implements AMapLocationListener,
        LocationSource {

    private MapView mapView;
    private AMap aMap;
    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_disc_location;
    }

    @Override
    protected void initViews() {
        mapView = (MapView) findView(R.id.mv_disc_map);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.disc_source_location);
        // MapView needs onCreate before getMap and before the other forwarded lifecycle calls.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        locateAddress();
    }

    private void locateAddress() {
        // Arguments must be present; Bundle.getDouble gives 0.0 for a missing Lat or Lng.
        String addressName = getArguments().getString("addressName");
        // Each call adds a new marker at the same point.
        Marker marker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_local)))
                .position(new LatLng(getArguments().getDouble("Lat"), getArguments().getDouble("Lng"))));
        // An empty or absent name leaves the marker untitled, though the info window is still
        // asked to show.
        if (!TextUtils.isEmpty(addressName)) {
            marker.setTitle(addressName);
        }
        marker.showInfoWindow();
        setupMyLocation();
        // Centres on the argument point, after the zoom-only move made in setupMyLocation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(getArguments().getDouble("Lat"), getArguments().getDouble("Lng")), 18));
    }

    @Override
    protected void initEvents() {
        View backLocation = findView(R.id.iv_back_source_location);
        backLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button repeats the whole setup, so each tap recentres the camera and
                // adds another marker.
                locateAddress();
            }
        });
    }


    /**
     * Configures how the device location is drawn and registers this fragment as its source, with
     * the built-in location layer left disabled.
     */
    private void setupMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));//设置小蓝点的图标
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(false);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }


    @Override
    public void onDestroy() {
        // Releases the map, then any location client still alive; deactivate nulls the client, so
        // one already released in onPause is not destroyed twice.
        if (mapView != null)
            mapView.onDestroy();
        if (locationClient != null)
            locationClient.onDestroy();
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
            // Location updates stop on every pause; a fresh client is created only when activate
            // is called again.
            deactivate();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes arriving after deactivate cleared the listener are dropped, and failed fixes are
        // logged with the SDK's code and message.
        if (locationChangedListener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                locationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            } else {
                Logger.log("定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 定位监听
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is stored even when the client cannot be built, and a later activate
        // retries creation.
        locationChangedListener = onLocationChangedListener;
        // An existing client is reused without being restarted.
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                // the served location SDK refuses to start before the user has agreed to its privacy terms
                return;
            }
            // Listener and high accuracy option are attached before startLocation is called.
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first makes onLocationChanged ignore late callbacks; the client is
        // then stopped, destroyed and nulled so activate builds a new one.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }
}
