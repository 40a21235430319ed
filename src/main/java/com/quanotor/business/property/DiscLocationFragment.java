/*
 * Shows one fixed point on an AMap map, read from the fragment arguments "Lat", "Lng" and an
 * optional "addressName", as a marker with an info window, centred at zoom 18. The fragment also
 * registers itself as the map's LocationSource: activate builds a high-accuracy location client
 * when none exists, onLocationChanged passes good fixes to the map's listener, and deactivate
 * stops and releases the client. The MapView only works if it gets each lifecycle call, so
 * onCreate is passed on in initData, and the fragment's onResume, onPause, onSaveInstanceState and
 * onDestroy forward to it. The map is fetched from mapView, so initViews must have run before
 * initData.
 */
package com.quanotor.business.property;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import com.orhanobut.logger.e;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;

/*
 * 源地址
 * */
public class DiscLocationFragment extends BaseFragment implements AMapLocationListener, LocationSource {
    private MapView mapView;
    private AMap map;

    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes only while this
     * is non-null.
     */
    private OnLocationChangedListener locationListener;
    /**
     * Created on demand in activate and reset to null in deactivate; onDestroy releases it only if
     * it is still alive.
     */
    private AMapLocationClient locationClient;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_disc_location;
    }

    @Override
    protected void initViews() {
        mapView = findView(R.id.mv_disc_map);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.disc_source_location);
        // The MapView must get onCreate with the saved state before getMap is called on it.
        mapView.onCreate(savedInstanceState);
        // getMap is called only once, and the same map is reused by later calls.
        if (map == null) {
            map = mapView.getMap();
        }
        showLocationMarker();
    }

    /**
     * Each call adds another marker at the argument position rather than moving an earlier one; a
     * missing "Lat" or "Lng" reads as 0.0 from the Bundle.
     */
    private void showLocationMarker() {
        String addressName = getArguments().getString("addressName");
        // 显示定位点
        Marker locationMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.icon_location)))
                .position(new LatLng(getArguments().getDouble("Lat"), getArguments().getDouble("Lng"))));
        // With no address name the info window is still shown, just without a title.
        if (!TextUtils.isEmpty(addressName)) {
            locationMarker.setTitle(addressName);
        }
        locationMarker.showInfoWindow();
        // setupLocationStyle zooms to 18 first, and the next line then centres on the point, also
        // at 18.
        setupLocationStyle();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(getArguments().getDouble("Lat"), getArguments().getDouble("Lng")), 18));

    }

    @Override
    protected void initListeners() {
        // Tapping back re-runs showLocationMarker, which centres the camera on the point again.
        findView(R.id.iv_back_source_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocationMarker();
            }
        });
    }


    /**
     * Styles the my-location layer with the type value 0 and a custom icon, and registers this
     * fragment as the location source. The location button is enabled while the my-location layer
     * is switched off.
     */
    private void setupLocationStyle() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationType(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.location_marker));
        //设置地图默认缩放级别
        map.moveCamera(CameraUpdateFactory.zoomTo(18));
        // 将自定义的定位蓝点样式设置到地图上
        map.setMyLocationStyle(myLocationStyle);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setMyLocationEnabled(false);

        // 设置定位监听
        map.setLocationSource(this);
        // 隐藏放大缩小按钮
        map.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    public void onDestroy() {
        // The map view is destroyed first, then the location client if pausing has not already
        // released it.
        if (mapView != null)
            //视图销毁时清除地图
            mapView.onDestroy();
        if (locationClient != null) {
            //销毁定位物件
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // 生命周期方法中也需要调用mapView相应的声明周期
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // 生命周期方法中也需要调用mapView相应的声明周期
        if (mapView != null) {
            mapView.onPause();//当地图暂停时，暂停地图绘制
            // Pausing also stops and drops the location client, so no updates arrive while the
            // fragment is paused.
            deactivate();
        }
        super.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // 生命周期方法中也需要调用mapView相应的声明周期
        //保存状态bundle参数
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationListener != null && aMapLocation != null) {
            // An error code of 0 means a successful fix; any other code is only logged, with its
            // code and message.
            if (aMapLocation.getErrorCode() == 0) {
                locationListener.onLocationChanged(aMapLocation);// 显示系统Marker
            } else {
                String errorText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                e.b(errorText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is replaced on every call, but a client is built only when none exists.
        locationListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // The client is stopped, then destroyed, then set to null, so the next activate builds a
        // fresh one.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }
}
