/*
 * Shows one location from the fragment arguments on an AMap map, with a marker titled by the
 * optional address name and the camera zoomed to level 18. The fragment also registers itself as
 * the map's location source: when the map activates it, a high-accuracy AMapLocationClient is
 * started and each successful fix is forwarded to the map's listener. The MapView needs the host's
 * lifecycle calls, so onResume, onPause, onDestroy and onSaveInstanceState pass them on. onPause
 * also stops location updates through deactivate.
 */
package com.quanotor.partner.view.mine.fragment;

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
import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.utils.LogUtils;

public class DiscLocationFragment extends BaseFragment implements
        AMapLocationListener, LocationSource {

    private MapView mMapView;
    private AMap mAMap;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_disc_location;
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.mv_disc_map);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.disc_source_location);
        mMapView.onCreate(savedInstanceState);
        // The map object is fetched after MapView.onCreate, and only while mAMap is still null.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        initMapView();
    }

    private void initMapView() {
        // Expects "Lat" and "Lng" doubles plus an optional "addressName" in the arguments;
        // Bundle.getDouble returns 0.0 for a missing key, which would place the marker at 0,0.
        String addrName = getArguments().getString("addressName");
        // An anchor of 0.5, 0.5 centers the icon on the coordinate.
        Marker setMarker = mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(),
                                R.mipmap.icon_location)))
                .position(
                        new LatLng(getArguments().getDouble("Lat"), getArguments().getDouble(
                                "Lng"))));
        // An empty or missing address name leaves the marker without a title.
        if (!TextUtils.isEmpty(addrName)) {
            setMarker.setTitle(addrName);
        }
        setMarker.showInfoWindow();
        setUpMap();
        // Centers on the point after setUpMap, whose zoomTo(18) only sets the zoom and leaves the
        // camera position unchanged.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom (
                new LatLng(getArguments().getDouble("Lat"), getArguments().getDouble("Lng")), 18));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back_source_location).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-centers on the argument coordinates; each tap also adds another
                        // marker at the same point.
                        initMapView();
                    }
                });
    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));

        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        mAMap.setMyLocationEnabled(false);
        // Makes activate and deactivate below the map's hooks for starting and stopping location
        // updates.
        mAMap.setLocationSource(this);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (null != mLocationClient) {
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
            // Stops and destroys the location client while paused; activate builds a new one if
            // the map calls it again.
            deactivate();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        if (mListener != null && amapLocation != null) {
            // An error code of 0 marks a successful fix; any other code is logged with its message
            // and not passed to the map.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);
            } else {
                LogUtils.logError("定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // The client is created only when none exists, so repeated activation keeps a single
        // client running.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mContext);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Cleared so the next activate builds a fresh client instead of reusing the destroyed one.
        mLocationClient = null;
    }

}
