// Stand-in for Umeng share (not served). Sign-in through WeChat/QQ is not rebuilt: getPlatformInfo hands the listener onStart,
// then onComplete with the account set in ACCOUNTS for that platform (default: an account id derived from the platform name).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The profile each platform's sign-in returns; a test may put its own map here. */
    public static final Map<SHARE_MEDIA, Map<String, String>> ACCOUNTS = new EnumMap<>(SHARE_MEDIA.class);
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    static Map<String, String> accountOf(SHARE_MEDIA platform) {
        Map<String, String> account = ACCOUNTS.get(platform);
        if (account != null) return new HashMap<>(account);
        String id = platform.name().toLowerCase() + "-user";
        Map<String, String> map = new HashMap<>();
        map.put("uid", id);
        map.put("unionid", id);
        map.put("openid", id);
        map.put("name", platform.name());
        return map;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        deliver(platform, listener, UMAuthListener.ACTION_GET_PROFILE, accountOf(platform));
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        deliver(platform, listener, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
    }

    private void deliver(final SHARE_MEDIA platform, final UMAuthListener listener, final int action, final Map<String, String> data) {
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, data);
            }
        });
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
