package com.quanotor.partner;

import android.content.Context;

import com.quanotor.partner.common_lib.ResCustomerNeedsOptions;

/**
 * The names the middle version of the screens uses for the user's state. Every value is the one
 * kept by UserUtils.
 */
public class UserPrefs {

    public static String getToken(Context context) {
        return UserUtils.getToken(context);
    }

    public static void saveToken(Context context, String token) {
        UserUtils.saveToken(context, token);
    }

    public static String getUserId(Context context) {
        return UserUtils.getUserId(context);
    }

    public static String getUserName(Context context) {
        return UserUtils.getUserName(context);
    }

    public static String getRealName(Context context) {
        return UserUtils.getRealName(context);
    }

    public static void setRealName(Context context, String realName) {
        UserUtils.setRealName(context, realName);
    }

    public static String getPhotoUrl(Context context) {
        return UserUtils.getPhotoUrl(context);
    }

    public static String getAvatar(Context context) {
        return UserUtils.getAvatar(context);
    }

    public static void setPhotoUrl(Context context, String photoUrl) {
        UserUtils.setPhotoUrl(context, photoUrl);
    }

    /**
     * The phone number signed in with.
     */
    public static String getLoginName(Context context) {
        return UserUtils.getPhone(context);
    }

    public static void saveLoginName(Context context, String loginName) {
        UserUtils.savePhone(context, loginName);
    }

    public static void saveLoginPhone(Context context, String phone) {
        UserUtils.savePhone(context, phone);
    }

    public static String getUserPhone(Context context) {
        return UserUtils.getPhone(context);
    }

    public static String getDisplayName(Context context) {
        return UserUtils.getPhone(context);
    }

    public static String getAccountKey(Context context) {
        return UserUtils.getPhone(context);
    }

    public static String getNimAccount(Context context) {
        return UserUtils.getNimAccount(context);
    }

    public static String getNimToken(Context context) {
        return UserUtils.getNimToken(context);
    }

    public static String getOfficeId(Context context) {
        return UserUtils.getOfficeId(context);
    }

    public static String getBranchId(Context context) {
        return UserUtils.getOfficeId(context);
    }

    public static String getOfficeName(Context context) {
        return UserUtils.getOfficeName(context);
    }

    public static String getAreaName(Context context) {
        return UserUtils.getAreaName(context);
    }

    public static long getCityId(Context context) {
        return UserUtils.getCityId(context);
    }

    /**
     * The rental type of the user's branch, which every one of these names reads.
     */
    public static int getUserType(Context context) {
        return UserUtils.getUserType(context);
    }

    public static int getRentalType(Context context) {
        return UserUtils.getRentalType(context);
    }

    public static int getLeaseSaleType(Context context) {
        return UserUtils.getLeaseSaleType(context);
    }

    public static int getMemberType(Context context) {
        return UserUtils.getUserType(context);
    }

    public static int getRecommendPermission(Context context) {
        return UserUtils.getUserType(context);
    }

    /**
     * Publishing beyond the free count costs points for a verified user.
     */
    public static boolean isPointsRequired(Context context) {
        return UserUtils.isVerified(context);
    }

    public static boolean isReleaseLimited(Context context) {
        return UserUtils.isVerified(context);
    }

    public static boolean needPointsToPublish(Context context) {
        return UserUtils.isVerified(context);
    }

    public static void setMenuVersion(Context context, String version) {
        UserUtils.setMenuVersion(context, version);
    }

    public static void setCheckMainPhone(Context context, boolean value) {
        UserUtils.setLoginCodeFlag(context, value);
    }

    public static void setOffline(Context context, boolean value) {
        UserUtils.setLoggedOut(context, value);
    }

    public static void setLoggedIn(Context context, boolean value) {
        UserUtils.setLoggedIn(context, value);
    }

    public static void setLoginState(Context context, boolean value) {
        UserUtils.setLoggedIn(context, value);
    }

    public static void setGesturePassword(Context context, String password) {
        UserUtils.setGesturePassword(context, password);
    }

    public static String getString(Context context, String key) {
        return UserUtils.getString(context, key);
    }

    public static ResCustomerNeedsOptions getCustomerNeedsOptions(Context context) {
        return UserUtils.getCustomerNeedsOptions(context);
    }

    public static String getInformationModules(Context context) {
        return UserUtils.getModulesJson(context);
    }

    public static void saveInformationModules(Context context, String json) {
        UserUtils.saveInformationModules(context, json);
    }

    /**
     * The customer search history.
     */
    public static String getSearchHistory(Context context) {
        return UserUtils.getCustomerSearchHistory(context);
    }

    public static void saveSearchHistory(Context context, String json) {
        UserUtils.saveCustomerSearchHistory(context, json);
    }

    public static void clearSearchHistory(Context context) {
        UserUtils.clearCustomerSearchHistory(context);
    }

    /**
     * The stored version of the server's settings, sent when fetching them.
     */
    public static String getSettingsParams(Context context) {
        return UserUtils.getConfigVersion(context);
    }

    /**
     * The stored version of the city list, sent when fetching it.
     */
    public static int getAllCitiesParam(Context context) {
        return UserUtils.getAllCitiesVersion(context);
    }

    // A finished publish closes the earlier steps still open.

    public static boolean isReleaseFinished(Context context) {
        return UserUtils.isPublishFinished(context);
    }

    public static void setReleaseFinished(Context context, boolean value) {
        UserUtils.setPublishFinished(context, value);
    }

    public static boolean isReleaseDone(Context context) {
        return UserUtils.isPublishFinished(context);
    }

    public static void setReleaseDone(Context context, boolean value) {
        UserUtils.setPublishFinished(context, value);
    }

    public static void setPublished(Context context, boolean value) {
        UserUtils.setPublishFinished(context, value);
    }

    public static void setNeedRefreshHouse(Context context, boolean value) {
        UserUtils.setPublishFinished(context, value);
    }
}
