/*
 * Runs a one-shot location lookup as a started service. onCreate caches the LocationManager, and
 * onStart subscribes to the network provider or, failing that, GPS. The first fix is
 * reverse-geocoded to a city name. Results and failures go out as broadcasts with action
 * "location_action", whose "location" extra holds the city, "Disabled" or "Unable"; only a real
 * fix adds "location_lat" and "location_lon". After that fix the service unsubscribes and stops
 * itself.
 */
package com.quanotor.partner.service;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.log.Logger;

import java.io.IOException;
import java.util.List;

/**
 * 定位服务
 *
 */
public class LocationSvc extends Service implements LocationListener {

    private static final String logTag = "LocationSvc";
    private LocationManager locationManager;

    @Override
    public void onCreate() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);


    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Network is tried first and GPS only when no network provider exists. Updates are
        // requested every 1000 ms with a 0 m minimum distance, so the first callback ends the
        // lookup. With neither provider, only a toast is shown and no broadcast is sent.
        if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
            // 从网络取得位置信息
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, (float) 0, this);
        } else if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
            // 从ＧＰＳ取得位置信息
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, (float) 0, this);
        } else {
            ToastUtils.showShort("无法定位");
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing here too means a service stopped before any fix leaves no listener
        // registered.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.e("Get the current position \n" + location);

        List<Address> result = null;
        Geocoder geocoder;
        geocoder = new Geocoder(this);

        try {
            result = geocoder.getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays "Unable" when geocoding threw or returned no addresses. At most one result is
        // requested, so the loop leaves that single address's locality, which may be null.
        String locality = "Unable";
        if (null != result && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                locality = result.get(i).getLocality();// 获取城市名称
            }
        }

        Logger.e("Get the current position " + locality);
        Logger.e("Get the current lat " + location.getLatitude());
        Logger.e("Get the current lon " + location.getLongitude());

        Intent intent = new Intent();
        intent.setAction("location_action");
        intent.putExtra("location", locality);
        intent.putExtra("location_lat", location.getLatitude());
        intent.putExtra("location_lon", location.getLongitude());
        sendBroadcast(intent);
        // Removing the listener before stopSelf means each start delivers at most one fix.
        locationManager.removeUpdates(this);
        stopSelf();
    }

    @Override
    public void onProviderDisabled(String provider) {
        Logger.e("gps被关闭" + provider);
        Intent intent = new Intent();
        intent.setAction("location_action");
        intent.putExtra("location", "Disabled");
        sendBroadcast(intent);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Logger.e("gps被打开" + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Any status change, not only a provider becoming unavailable, sends "Unable" without
        // coordinates.
        Logger.e("定位暂时不可用");
        Intent intent = new Intent();
        intent.setAction("location_action");
        intent.putExtra("location", "Unable");
        sendBroadcast(intent);

    }

}
