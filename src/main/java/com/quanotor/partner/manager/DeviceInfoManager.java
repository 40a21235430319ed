package com.quanotor.partner.manager;

import android.os.Build;
import android.util.DisplayMetrics;

import com.quanotor.partner.AppSession;
import com.quanotor.partner.util.AppInfoManager;

/** Describes this device for the device-info upload that goes with a sign-in. */
public class DeviceInfoManager {
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    private DeviceInfoManager() {
    }

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.uuid = AppInfoManager.getInstance().getUuid();
        info.appVersion = AppInfoManager.getInstance().getVersionName();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        DisplayMetrics metrics = AppSession.getInstance().getContext().getResources().getDisplayMetrics();
        info.screenWidth = metrics.widthPixels;
        info.screenHeight = metrics.heightPixels;
        return info;
    }

    /** The request body of the device-info upload (sent as JSON). */
    public static class DeviceInfo {
        public String uuid;
        public String appVersion;
        public String platform = "Android";
        public String brand;
        public String model;
        public String osVersion;
        public int screenWidth;
        public int screenHeight;
    }
}
