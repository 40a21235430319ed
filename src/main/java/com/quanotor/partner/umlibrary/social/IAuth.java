package com.quanotor.partner.umlibrary.social;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方认证工具
 */
public interface IAuth {

    /**
     * 获取第三方平台的用户资料
     */
    void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener);

    /**
     * 取消第三方授权
     */
    void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener);
}
