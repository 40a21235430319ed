package com.quanotor.partner;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.quanotor.module_base.utils.SpUtils;
import com.quanotor.partner.common_lib.ResultLogin;

import java.io.File;

/**
 * The running app's session: the application context, the app's storage directory, the server
 * address and the signed-in user. The user's state itself is kept by UserUtils.
 */
public class AppSession {
    /**
     * Used until the server address is changed in UrlSettingFragment (key "url_setting").
     */
    public static final String DEFAULT_BASE_URL = "https://api.svcnodes.example/";
    private static final AppSession INSTANCE = new AppSession();
    private Context context;

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context;
    }

    /**
     * One directory holds the app's files (the cached menus among them), whichever name the caller
     * uses for it.
     */
    public File getStorageDir() {
        File dir = new File(context.getFilesDir(), "partner");
        dir.mkdirs();
        return dir;
    }

    public File getCacheDir() {
        return getStorageDir();
    }

    public File getCacheDirectory() {
        return getStorageDir();
    }

    public File getFilesDirectory() {
        return getStorageDir();
    }

    public String getBaseUrl() {
        return SpUtils.get(context, "url_setting", DEFAULT_BASE_URL);
    }

    public String getAvatarUrl() {
        return UserUtils.getAvatarUrl(context);
    }

    /**
     * The account signed in to now (a switch of accounts included) is the login phone too.
     */
    public void setLoginResult(ResultLogin result) {
        UserUtils.saveUserInfo(context, result);
        UserUtils.savePhone(context, result.getPhone());
    }

    public void saveLoginResult(ResultLogin result) {
        setLoginResult(result);
    }

    public void saveUserInfo(ResultLogin result) {
        setLoginResult(result);
    }

    public void setLoginData(ResultLogin result) {
        setLoginResult(result);
    }

    /**
     * The IM messages' notifications: sound, vibration and, when begin and end are given, the
     * do-not-disturb hours.
     */
    public static void applyNotificationSettings(Context context, boolean voice, boolean vibrate, String begin, String end) {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ring = voice;
        config.vibrate = vibrate;
        config.downTimeToggle = begin != null && end != null;
        config.downTimeBegin = begin;
        config.downTimeEnd = end;
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    /**
     * Signs the user out locally: the token and the user's data are dropped.
     */
    public void clearSession() {
        UserUtils.clearUserInfo(context);
    }
}
