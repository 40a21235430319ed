/*
 * Implements IAuth over the UMShareAPI instance obtained for the activity; each call is passed
 * straight on, and a null activity makes it return at once, so the listener is never called.
 */
package com.quanotor.partner.umlibrary.social;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class PartnerAuth implements IAuth {

    @Override
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (activity == null) {
            return;
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener);
    }

    @Override
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (activity == null) {
            return;
        }
        UMShareAPI.get(activity).deleteOauth(activity, platform, listener);
    }
}
