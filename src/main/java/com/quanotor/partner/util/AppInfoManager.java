package com.quanotor.partner.util;

import android.content.Context;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.quanotor.partner.AppSession;

import java.nio.charset.Charset;
import java.util.UUID;

/** Facts about the installed app and the device: the version name, a device id, and popup placement. */
public class AppInfoManager {
    private static final AppInfoManager INSTANCE = new AppInfoManager();

    private AppInfoManager() {
    }

    public static AppInfoManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return AppSession.getInstance().getContext();
    }

    /** The installed app's versionName ("1.0.0" when it cannot be read). */
    public String getVersionName() {
        try {
            Context context = context();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "1.0.0";
        } catch (Exception e) {
            return "1.0.0";
        }
    }

    /** The app edition sent to the H5 pages: its version name. */
    public String getEdition() {
        return getVersionName();
    }

    /** A stable id of this device (from its ANDROID_ID), as a UUID text. */
    public String getUuid() {
        String androidId = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(Charset.forName("UTF-8"))).toString();
    }

    /** Shows the popup along the bottom of the window the anchor is in. */
    public static int getScreenHeight() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
    }

    public static void showPopup(PopupWindow popup, View anchor) {
        popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public static void showPopupWindow(PopupWindow popup, View anchor) {
        showPopup(popup, anchor);
    }
}
