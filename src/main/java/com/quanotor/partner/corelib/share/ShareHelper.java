/*
 * Holds what a share needs (the activity, title, text, link and thumbnail) and hands it to the
 * Umeng share and sign-in calls. A screen either builds a helper with the page data and calls a
 * shareTo method, each of which goes through share(), or it takes the shared helper, calls init
 * with its activity, and then signs in or unbinds through authorize or deleteOauth. When that
 * activity is destroyed, the shared helper drops its activity and auth listener, so init has to
 * run again on each new screen.
 */
package com.quanotor.partner.corelib.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Sharing a web page (title, text, link and thumbnail) to WeChat, WeChat moments, QQ and QQ zone, and signing in with
 * or unbinding a WeChat / QQ account, through Umeng share.
 */
public class ShareHelper {
    /**
     * The helper that getInstance returns. It carries no page data, only what init and the
     * listener setters give it.
     */
    private static final ShareHelper INSTANCE = new ShareHelper();

    private Activity activity;
    private String content;
    private String title;
    private String url;
    private UMImage thumb;
    private UMAuthListener authListener;
    private UMShareListener shareListener;
    /**
     * Registered on the application by init. It acts only on the destroy of the activity last
     * passed to init.
     */
    private final Application.ActivityLifecycleCallbacks releaseOnDestroy =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Destroys of other activities are ignored, so a screen that called init later
                    // is not cleared when an older screen closes.
                    if (a == ShareHelper.this.activity) {
                        ShareHelper.this.activity = null;
                        authListener = null;
                        // Unregistering here means the callback fires at most once per init.
                        a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            };

    private ShareHelper() {
    }

    /**
     * The context must be an Activity, or this cast throws ClassCastException. Helpers built here
     * never register the destroy callback.
     */
    public ShareHelper(Context context, String content, String title, String url, String imageUrl) {
        this.activity = (Activity) context;
        this.content = content;
        this.title = title;
        this.url = url;
        this.thumb = new UMImage(context, imageUrl);
    }

    public ShareHelper(Context context, String content, String title, String url, int imageRes) {
        this.activity = (Activity) context;
        this.content = content;
        this.title = title;
        this.url = url;
        this.thumb = new UMImage(context, imageRes);
    }

    /** The shared helper for signing in with a platform account from this activity. */
    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public ShareHelper init(Activity activity) {
        this.activity = activity;
        // Removing the callback first keeps it from being registered twice when init runs again
        // for another screen.
        activity.getApplication().unregisterActivityLifecycleCallbacks(releaseOnDestroy);
        activity.getApplication().registerActivityLifecycleCallbacks(releaseOnDestroy);
        return this;
    }

    public void setAuthListener(UMAuthListener listener) {
        authListener = listener;
    }

    public void setShareListener(UMShareListener listener) {
        shareListener = listener;
    }

    /** Whether the platform's app is on the phone. */
    public boolean isInstalled(SHARE_MEDIA platform) {
        return UMShareAPI.get(activity).isInstall(activity, platform);
    }

    /** Signs in with the platform account; the profile comes to the auth listener. */
    public void authorize(SHARE_MEDIA platform) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, authListener);
    }

    /** Removes the platform sign-in. */
    public void deleteOauth(SHARE_MEDIA platform) {
        UMShareAPI.get(activity).deleteOauth(activity, platform, authListener);
    }

    public void shareToWeChat() {
        share(SHARE_MEDIA.WEIXIN);
    }

    public void shareToWeChatCircle() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void shareToQq() {
        share(SHARE_MEDIA.QQ);
    }

    public void shareToQqZone() {
        share(SHARE_MEDIA.QZONE);
    }

    /**
     * Each share builds a fresh web card from the stored fields and reports its outcome through
     * shareListener.
     */
    private void share(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(thumb);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
    }
}
