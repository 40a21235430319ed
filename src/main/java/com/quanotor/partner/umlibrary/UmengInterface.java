package com.quanotor.partner.umlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.quanotor.partner.umlibrary.analytics.IAnalytics;
import com.quanotor.partner.umlibrary.analytics.PartnerAnalytics;
import com.quanotor.partner.umlibrary.social.IAuth;
import com.quanotor.partner.umlibrary.social.IShare;
import com.quanotor.partner.umlibrary.social.PartnerAuth;
import com.quanotor.partner.umlibrary.social.PartnerShare;

/**
 * 说明：友盟的工具类
 */
public class UmengInterface {
    /**
     * Set only by init with a non-null context. Until then, the getters hand out fallback
     * instances.
     */
    private static IAnalytics analytics;
    private static IAuth auth;
    private static IShare share;

    /**
     * Read by PartnerAnalytics.onEvent and attached to every event. Empty values are skipped as
     * separate keys but still concatenated into "info", where null prints as "null".
     */
    public static String userId;
    public static String roleName;
    public static String officeName;
    public static String userName;

    /**
     * 初始化
     *
     * @param context 上下文
     * @param channel 渠道
     * @param appkey  程序的appkey
     */
    public static void init(Context context, String channel, String appkey) {
        // A null context leaves the SDK and the tool fields uninitialised.
        if (context == null) {
            return;
        }
        // Passes the app key and channel explicitly, with the last argument left null.
        UMConfigure.init(context, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Pages are collected automatically by default. Call setPageCollectionMode afterwards to
        // change this.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        analytics = new PartnerAnalytics();
        share = new PartnerShare();
        auth = new PartnerAuth();
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // This overload passes no app key or channel, so the SDK has to obtain them without these
        // arguments.
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        analytics = new PartnerAnalytics();
        share = new PartnerShare();
        auth = new PartnerAuth();
    }


    /**
     * 设置页面采集模式
     *
     * @param pageMode MobclickAgent.PageMode
     */
    public static void setPageCollectionMode(MobclickAgent.PageMode pageMode) {
        MobclickAgent.setPageCollectionMode(pageMode);
    }

    /**
     * 登录账号事件统计 账号登录
     * 常规账号的登录，无第三方的参数
     *
     * @param puid 用户的id
     */
    public static void onProfileSignIn(String puid) {
        MobclickAgent.onProfileSignIn(puid);
    }

    /**
     * 登录账号事件统计 账号登录
     *
     * @param provider 服务提供商 如qq 微信
     * @param puid     用户的id
     */
    public static void onProfileSignIn(String provider, String puid) {
        MobclickAgent.onProfileSignIn(provider, puid);
    }

    /**
     * 退出账号事件统计，账号退出
     */
    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 可进行错误相关的统计（客户端的错误堆栈）
     *
     * @param context 上下文
     * @param error   错误信息
     */
    public static void reportError(Context context, String error) {
        MobclickAgent.reportError(context, error);
    }

    /**
     * 可进行错误相关的统计（客户端的错误堆栈）
     *
     * @param context   上下文
     * @param throwable Throwable实例
     */
    public static void reportError(Context context, Throwable throwable) {
        MobclickAgent.reportError(context, throwable);
    }

    /**
     * 返回统计工具
     *
     * @return 当前的统计工具
     */
    public static IAnalytics getAnalytics() {
        // The fallback is not stored, so before init every call returns a new instance.
        if (analytics == null) {
            return new PartnerAnalytics();
        }
        return analytics;
    }

    /**
     * 返回认证工具
     *
     * @return 当前的认证工具
     */
    public static IAuth getAuth() {
        // Like getAnalytics, a fresh unstored instance on every call before init.
        if (auth == null) {
            return new PartnerAuth();
        }
        return auth;
    }

    /**
     * 返回分享工具
     *
     * @return 当前的分享工具
     */
    public static IShare getShare() {
        // Like getAnalytics, a fresh unstored instance on every call before init.
        if (share == null) {
            return new PartnerShare();
        }
        return share;
    }

    /**
     * 显示分享面板
     *
     * @param activity       activity
     * @param shareMediaList 平台集合
     * @param listener       监听
     */
    public static void showShareBoard(Activity activity, ShareBoardlistener listener, SHARE_MEDIA... shareMediaList) {
        if (activity == null) {
            return;
        }
        // Only the platforms passed in appear on the board. A null activity shows nothing.
        new ShareAction(activity).setDisplayList(shareMediaList)
                .setShareboardclickCallback(listener).open();
    }

    /**
     * 显示分享面板
     *
     * @param activity activity
     * @param listener 监听
     */
    public static void showShareBoard(Activity activity, ShareBoardlistener listener) {
        if (activity == null) {
            return;
        }
        // Default board: WeChat, WeChat Moments, QQ and QZone, in that order.
        showShareBoard(activity, listener, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    /**
     * 判断是否安装
     *
     * @param activity activity
     * @param type     平台
     * @return 是否安装
     */
    public static boolean isInstall(Activity activity, SHARE_MEDIA type) {
        if (activity == null) {
            return false;
        }
        // Returns false without querying when the activity is null.
        return UMShareAPI.get(activity).isInstall(activity, type);
    }

    /**
     * 是否开启日志
     *
     * @param debuggable 日志打开标识
     */
    public static void setLogEnabled(boolean debuggable) {
        UMConfigure.setLogEnabled(debuggable);
    }

    /**
     * 社交注销
     */
    public static void socialDestroy(Activity activity) {
        if (activity == null) {
            return;
        }
        // Releases what UMShareAPI holds for this activity.
        UMShareAPI.get(activity).release();
    }

    /**
     * 社交回调处理
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public static void socialResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null) {
            return;
        }
        // Must be forwarded from the activity's onActivityResult, or share and auth results are
        // not delivered.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 微信的appID和appSecret
     *
     * @param appID     appID
     * @param appSecret appSecret
     */
    public static void initWX(String appID, String appSecret) {
        // Must be set before sharing or signing in through WeChat.
        PlatformConfig.setWeixin(appID, appSecret);
    }

    /**
     * QQ的app-key
     *
     * @param appID  appID
     * @param appKey appKey
     */
    public static void initQQ(String appID, String appKey) {
        // Must be set before sharing or signing in through QQ or QZone.
        PlatformConfig.setQQZone(appID, appKey);
    }
}
