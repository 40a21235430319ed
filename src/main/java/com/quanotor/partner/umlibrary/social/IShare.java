package com.quanotor.partner.umlibrary.social;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享工具
 */
public interface IShare {

    /**
     * 分享链接，缩略图为本地资源
     */
    void shareUrl(Activity activity, SHARE_MEDIA platform, String url, String title, int thumbRes, String description, UMShareListener listener);

    /**
     * 分享链接，缩略图为网络图片
     */
    void shareUrl(Activity activity, SHARE_MEDIA platform, String url, String title, String thumbUrl, String description, UMShareListener listener);

    /**
     * 分享本地图片
     */
    void shareImageLocal(Activity activity, SHARE_MEDIA platform, Bitmap image, Bitmap thumb, UMShareListener listener);

    /**
     * 分享小程序到微信
     */
    void shareMINApp(Activity activity, String url, Bitmap thumb, String title, String description, String path, String userName, UMShareListener listener);
}
