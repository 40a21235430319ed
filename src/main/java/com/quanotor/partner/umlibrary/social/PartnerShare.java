/*
 * Implements IShare with ShareAction: each method wraps its content in a UMWeb, UMImage or UMMin,
 * attaches a thumbnail, and shares it with the listener as callback. A null activity makes every
 * method return without sharing and without calling the listener.
 */
package com.quanotor.partner.umlibrary.social;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

public class PartnerShare implements IShare {

    /**
     * This form builds the thumbnail from a local resource id; the String form below takes a
     * network image URL, and both then go through shareWeb.
     */
    @Override
    public void shareUrl(Activity activity, SHARE_MEDIA platform, String url, String title, int thumbRes, String description, UMShareListener listener) {
        if (activity == null) {
            return;
        }
        shareWeb(activity, platform, url, title, new UMImage(activity, thumbRes), description, listener);
    }

    @Override
    public void shareUrl(Activity activity, SHARE_MEDIA platform, String url, String title, String thumbUrl, String description, UMShareListener listener) {
        if (activity == null) {
            return;
        }
        shareWeb(activity, platform, url, title, new UMImage(activity, thumbUrl), description, listener);
    }

    /**
     * Shared by both shareUrl forms so the page's title, thumbnail and description are set in one
     * place; callers check the activity for null before calling it.
     */
    private void shareWeb(Activity activity, SHARE_MEDIA platform, String url, String title, UMImage thumb, String description, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(description);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }

    @Override
    public void shareImageLocal(Activity activity, SHARE_MEDIA platform, Bitmap image, Bitmap thumb, UMShareListener listener) {
        if (activity == null) {
            return;
        }
        UMImage umImage = new UMImage(activity, image);
        // The thumbnail is its own UMImage made from the thumb bitmap and set on the image being
        // shared.
        umImage.setThumb(new UMImage(activity, thumb));
        new ShareAction(activity).setPlatform(platform).withMedia(umImage).setCallback(listener).share();
    }

    @Override
    public void shareMINApp(Activity activity, String url, Bitmap thumb, String title, String description, String path, String userName, UMShareListener listener) {
        if (activity == null) {
            return;
        }
        UMMin min = new UMMin(url);
        min.setThumb(new UMImage(activity, thumb));
        min.setTitle(title);
        min.setDescription(description);
        min.setPath(path);
        min.setUserName(userName);
        // There is no platform parameter here: the mini program share always targets
        // SHARE_MEDIA.WEIXIN.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(min).setCallback(listener).share();
    }
}
