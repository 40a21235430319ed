/*
 * Starts the app's shared services in onCreate: the session, ARouter, HTTP, the NIM IM client and
 * its session helper, the older IM kit and the shake log trigger. After that it acts as a front
 * for the signed-in user's state. Almost every getter and setter forwards to UserUtils with this
 * application as the context; storage and the base URL come from AppSession, and area and town ids
 * from TownManager. It also keeps state that lives only in memory and is lost with the process:
 * the tracked activities, the customer-demand selection, two district lists, a loaded flag and a
 * listing being edited. Many of its methods are aliases of one another.
 */
package com.quanotor.partner.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvivel.im_sdk.ImManager;
import com.netease.nimlib.sdk.NIMClient;
import com.quanotor.partner.base.activity.ImActivity;
import com.quanotor.partner.base.activity.ShakeLogTrigger;
import com.quanotor.im.NimCommonContext;
import com.quanotor.im.entrance.SessionHelper;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import com.quanotor.partner.common_lib.ResSearchDetail;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.corelib.analytics.Analytics;
import com.quanotor.partner.data.TownManager;
import com.quanotor.partner.http.HttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Application. The older screens read the user's state through it (BaseApplication.instance); the
 * state itself is kept by UserUtils, so the older and newer screens share one store.
 */
public class BaseApplication extends Application {
    /**
     * Assigned in onCreate, so it is null until the application has been created.
     */
    public static BaseApplication instance;
    /**
     * The install channel, sent as the "source" header.
     */
    public static String channelName = "official";
    /**
     * The older screens reach the user's state through these names too; all are this application.
     */
    public static BaseApplication aty, prefs, preferences, userInfo;
    /**
     * Created when the class loads; getCorelibManager returns this one shared object.
     */
    public static Analytics corelibManager = new Analytics();
    /**
     * The older (Hyphenate) IM, which this build does not start.
     */
    public static boolean imAvailable;
    /**
     * The id of the app update being downloaded.
     */
    public static long app_download_id, lastTime;
    public Context appContext = this;
    /**
     * Toggled by addActivity and never read in this class.
     */
    private final List<Activity> activities = new ArrayList<>();
    // The customer-demand picker's current selection (not stored).
    private final List<ChooseDemandBean> demands = new ArrayList<>();
    private final List<String> allTownDistricts = new ArrayList<>();
    private final List<String> unmatchedDistricts = new ArrayList<>();
    private boolean demandLoaded;
    // The listing being entered over several steps.
    private ResSearchDetail searchDetail;

    {
        // The instance initializer runs during construction, so these four aliases are set before
        // onCreate and earlier than instance.
        aty = prefs = preferences = userInfo = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls, so anything they reach through instance already finds this
        // application.
        instance = this;
        AppSession.getInstance().init(this);
        ARouter.init(this);
        HttpManager.getInstance().init(this);
        // IM: the SDK, the IM server address (the app's server setting) and the custom messages
        NIMClient.init(this, null, null);
        NimCommonContext.getInstance().setContext(this);
        // Runs after AppSession.init above and passes AppSession's base URL to the IM context.
        NimCommonContext.getInstance().setBaseUrl(AppSession.getInstance().getBaseUrl());
        SessionHelper.init();
        // the older IM kit, whose member store the older screens' token check fills
        ImManager.getInstance().init2(this, ImActivity.class, false);
        ShakeLogTrigger.install(this);
    }

    /**
     * Called when an activity is created and again when it is destroyed, which drops it.
     */
    public void addActivity(Activity activity) {
        // remove returns true when the activity was already listed, so the first call adds it and
        // the second drops it; a third call would add it again.
        if (!activities.remove(activity)) {
            activities.add(activity);
        }
    }

    public Analytics getCorelibManager() {
        return corelibManager;
    }

    /**
     * Storage and cache directories come from AppSession; getXmlDirFile and initDirs both go
     * through getStorageDir.
     */
    public File getStorageDir() {
        return AppSession.getInstance().getStorageDir();
    }

    public File getXmlDirFile() {
        return getStorageDir();
    }

    public File getCacheDirectory() {
        return AppSession.getInstance().getCacheDirectory();
    }

    public void initDirs() {
        getStorageDir();
    }

    public String getBaseUrl() {
        return AppSession.getInstance().getBaseUrl();
    }

    // ---- the signed-in user, kept by UserUtils ----

    public String getApiToken() {
        return UserUtils.getToken(this);
    }

    public String getToken() {
        return getApiToken();
    }

    public void setApiToken(String token) {
        UserUtils.saveToken(this, token);
    }

    public void saveLoginInfo(ResultLogin result) {
        UserUtils.saveUserInfo(this, result);
    }

    public String getUserInfoJson() {
        return UserUtils.getUserInfoJson(this);
    }

    public void logoutClear() {
        UserUtils.clearUserInfo(this);
    }

    /**
     * The signed-in user's id. (It cannot be named getUserId: Context.getUserId() returns the
     * Android user's number.)
     */
    public String getUserIdValue() {
        return UserUtils.getUserId(this);
    }

    public String getUserName() {
        return UserUtils.getUserName(this);
    }

    public void setUserName(String name) {
        UserUtils.setRealName(this, name);
    }

    public String getPhotoUrl() {
        return UserUtils.getPhotoUrl(this);
    }

    public void setPhotoUrl(String photoUrl) {
        UserUtils.setPhotoUrl(this, photoUrl);
    }

    public String getPhone() {
        return UserUtils.getPhone(this);
    }

    public String getAccount() {
        return UserUtils.getAccount(this);
    }

    public void setAccount(String account) {
        UserUtils.saveAccount(this, account);
    }

    public String getDbName() {
        return getAccount();
    }

    public long getBranchId() {
        // The office id is stored as text and converted by toLong.
        return toLong(UserUtils.getOfficeId(this));
    }

    public String getBranchName() {
        return UserUtils.getOfficeName(this);
    }

    private static long toLong(String value) {
        try {
            // Long.parseLong throws NumberFormatException for null as well as for bad text, so
            // both give 0. For example, "12" gives 12 and "12a" gives 0.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getCity() {
        return UserUtils.getCityId(this);
    }

    public int getBranchRental() {
        return UserUtils.getRentalType(this);
    }

    /**
     * The business type is the same value as the branch rental type.
     */
    public int getBusinessType() {
        return getBranchRental();
    }

    public boolean isAuth() {
        return UserUtils.isVerified(this);
    }

    public long getUserAreaId() {
        // Area and town ids come from TownManager as text and follow the same toLong rule, so a
        // missing id reads as 0.
        return toLong(TownManager.getInstance().getUserAreaId());
    }

    public long getUserTownId() {
        return toLong(TownManager.getInstance().getUserTownId());
    }

    public long getAreaId() {
        return getUserAreaId();
    }

    public long getTownId() {
        return getUserTownId();
    }

    // ---- login state ----

    /**
     * Code 172 of a login: a too simple password.
     */
    public boolean isSimple() {
        return UserUtils.isAdClickBlocked(this);
    }

    public void setSimple(boolean simple) {
        UserUtils.setTokenExpired(this, simple);
    }

    /**
     * The account was signed in on another device.
     */
    public boolean isGrabLogin() {
        return UserUtils.isLoggedOut(this);
    }

    public void setGrabLogin(boolean grabbed) {
        UserUtils.setLoggedOut(this, grabbed);
    }

    public void setFirstLogin(boolean loggedIn) {
        UserUtils.setLoggedIn(this, loggedIn);
    }

    public void setLaunchApp(boolean launch) {
        UserUtils.saveLaunchState(this, launch);
    }

    public String getValTokenDate() {
        return UserUtils.getString(this, "val_token_date");
    }

    public String getSimpleDialogState() {
        return UserUtils.getString(this, "simple_dialog_date");
    }

    public void setSimpleDialogState(String date) {
        UserUtils.putString(this, "simple_dialog_date", date);
    }

    public String getLockDialogState() {
        return UserUtils.getString(this, "lock_dialog_date");
    }

    public void setLockDialogState(String date) {
        UserUtils.putString(this, "lock_dialog_date", date);
    }

    public boolean hasPromptState(int resId) {
        // One key per resource id, so resId 5 gives "prompt_shown_5". Unknown ids read as false,
        // and setPromptState only ever stores true, so nothing here marks a prompt as unseen.
        return UserUtils.getBoolean(this, "prompt_shown_" + resId, false);
    }

    public void setPromptState(int resId) {
        UserUtils.putBoolean(this, "prompt_shown_" + resId, true);
    }

    public String getGestureLock() {
        return UserUtils.getGesturePassword(this);
    }

    public void setGestureLock(String password) {
        UserUtils.saveGesturePassword(this, password);
    }

    // ---- settings ----

    public boolean isVoiceSetting() {
        return UserUtils.isVoiceEnabled(this);
    }

    public void setVoiceSetting(boolean value) {
        UserUtils.setVoiceEnabled(this, value);
    }

    public boolean isVibrateSetting() {
        return UserUtils.isVibrateEnabled(this);
    }

    public void setVibrateSetting(boolean value) {
        UserUtils.setVibrateEnabled(this, value);
    }

    public boolean isDndSetting() {
        return UserUtils.isDndEnabled(this);
    }

    public void setDndSetting(boolean value) {
        UserUtils.setDndEnabled(this, value);
    }

    public String getDndTime() {
        return UserUtils.getPromptTimeRange(this);
    }

    public void setDndTime(String range) {
        UserUtils.setPromptTimeRange(this, range);
    }

    public boolean isImageQuality() {
        return UserUtils.isHighQualityImage(this);
    }

    public void setImageQuality(boolean high) {
        UserUtils.setHighQualityImage(this, high);
    }

    public boolean isCircleReleaseTips() {
        return UserUtils.isBranchUser(this);
    }

    public void setCircleReleaseTips(boolean show) {
        UserUtils.setTipShown(this, show);
    }

    public boolean isClaseRelease() {
        return UserUtils.isPublishFinished(this);
    }

    public void setClaseRelease(boolean finished) {
        UserUtils.setPublishFinished(this, finished);
    }

    public boolean isReleaseFinished() {
        // isReleaseFinished and setReleaseFinished reach the same stored flag as isClaseRelease
        // and setClaseRelease.
        return isClaseRelease();
    }

    public void setReleaseFinished(boolean finished) {
        setClaseRelease(finished);
    }

    // ---- versions and server data ----

    public String getNewVersionName() {
        return UserUtils.getLatestVersion(this);
    }

    public void setNewVersionName(String version) {
        UserUtils.setLatestVersion(this, version);
    }

    public int getConfigVersion() {
        // The config version is stored as a string, parsed through toLong and cast to int. "3"
        // gives 3, a non-numeric value gives 0, and a number beyond int range wraps.
        return (int) toLong(UserUtils.getConfigVersion(this));
    }

    public void setConfigVersion(String version) {
        UserUtils.setConfigVersion(this, version);
    }

    public int getAreaCatalogVersion() {
        return UserUtils.getAreaCatalogVersion(this);
    }

    public void setAreaCatalogVersion(int version) {
        UserUtils.setAreaCatalogVersion(this, version);
    }

    public int getAllCitiesVersion() {
        return UserUtils.getAllCitiesVersion(this);
    }

    public int getAllCityVersion() {
        return getAllCitiesVersion();
    }

    public void setAllCitiesVersion(int version) {
        UserUtils.setAllCitiesVersion(this, version);
    }

    public int getIndustryVersion() {
        // Read with the key "industry_version"; this class has no matching setter.
        return UserUtils.getInt(this, "industry_version");
    }

    public String getPref(String key) {
        return UserUtils.getString(this, key);
    }

    public void setPref(String key, String value) {
        UserUtils.putString(this, key, value);
    }

    // ---- the customer-demand picker ----

    public List<ChooseDemandBean> getDemandList() {
        // Both accessors return the live list, so callers that add or remove through it change the
        // shared selection directly.
        return demands;
    }

    public List<ChooseDemandBean> getChooseDemandList() {
        return demands;
    }

    public int getDemandCount() {
        return demands.size();
    }

    public boolean containsDemand(ChooseDemandBean demand) {
        // A linear scan in which a match is decided by sameDemand, not by equals.
        for (ChooseDemandBean d : demands) {
            if (sameDemand(d, demand)) {
                return true;
            }
        }
        return false;
    }

    public void addDemand(ChooseDemandBean demand) {
        // A demand whose city, district and town names match one already chosen is ignored, so a
        // list filled through addDemand holds no such duplicates.
        if (!containsDemand(demand)) {
            demands.add(demand);
        }
    }

    public void addChooseDemand(ChooseDemandBean demand) {
        addDemand(demand);
    }

    public void removeDemand(ChooseDemandBean demand) {
        // Walking backwards means removing index i leaves the indexes still to visit unchanged,
        // and every match is removed, not just the first.
        for (int i = demands.size() - 1; i >= 0; i--) {
            if (sameDemand(demands.get(i), demand)) {
                demands.remove(i);
            }
        }
    }

    private static boolean sameDemand(ChooseDemandBean a, ChooseDemandBean b) {
        // TextUtils.equals treats two nulls as equal, so demands whose names are all null match
        // one another.
        return TextUtils.equals(a.getCityName(), b.getCityName())
                && TextUtils.equals(a.getDistrictName(), b.getDistrictName())
                && TextUtils.equals(a.getTownName(), b.getTownName());
    }

    public void clearDemands() {
        demands.clear();
    }

    public void resetDemandData() {
        // Same effect as clearDemands; the district lists and demandLoaded are left as they are.
        demands.clear();
    }

    /**
     * The districts picked with all their towns.
     */
    public List<String> getStringList() {
        // The live list, shared with the callers that fill it.
        return allTownDistricts;
    }

    public void clearStringList() {
        allTownDistricts.clear();
    }

    public List<String> getUnmatchedDistricts() {
        return unmatchedDistricts;
    }

    public void resetDistrictData() {
        // Clears only the two district lists; the demand selection stays.
        allTownDistricts.clear();
        unmatchedDistricts.clear();
    }

    public boolean isDemandLoaded() {
        return demandLoaded;
    }

    public void setDemandLoaded(boolean loaded) {
        // Changed only through this setter; nothing in this class sets it when data loads.
        demandLoaded = loaded;
    }

    public ResSearchDetail getSearchDetail() {
        return searchDetail;
    }

    public void setSearchDetail(ResSearchDetail detail) {
        // Held only in memory across the steps of one entry; nothing here stores it.
        searchDetail = detail;
    }
}
