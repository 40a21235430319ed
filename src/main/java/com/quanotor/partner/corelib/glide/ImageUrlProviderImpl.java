/*
 * Builds the request URL for an image at a given width, appending a width and quality suffix to
 * CDN URLs and leaving other URLs unchanged. The split mark and the high-quality flag live in the
 * "image_common" preferences, are written by the static save methods and are read by getUrl on
 * each call.
 */
package com.quanotor.partner.corelib.glide;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanotor.partner.corelib.storage.SystemUtils;

/**
 * 图片URL提供者实现类
 */
public class ImageUrlProviderImpl implements ImageUrlProvider {

    private String url;
    private Context context;
    private static String splitMark = "@";
    private static String highQualitySuffix = "w_q90.src";
    private static String lowQualitySuffix = "w_q30.src";

    public ImageUrlProviderImpl(Context context, String url) {
        this.url = url;
        this.context = context;
    }

    @Override
    public String getUrl(int width) {
        // Reloads the mark on every call, defaulting to the last loaded value (initially "@"), and
        // caches it in the static field shared by all instances.
        splitMark = loadSplitMark(context);
        // On Wi-Fi, CDN images always get q90, e.g. width 300 gives url + "@300w_q90.src"; off
        // Wi-Fi the stored flag (default true) picks q90 or q30. url must be non-null here.
        if (SystemUtils.isWifiConnected(context)
                && (url.contains("http://img.cdn") || url.contains("https://img.cdn"))) {
            return url + splitMark + width + highQualitySuffix;
        } else if (url.contains("http://img.cdn") || url.contains("https://img.cdn")) {
            return url + splitMark + width + (isHighQuality(context) ? highQualitySuffix : lowQualitySuffix);
        } else {
            return url;
        }
    }

    public static void saveSplitMark(Context context, String splitMark) {
        SharedPreferences systemPreferences = context.getSharedPreferences("image_common", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = systemPreferences.edit();
        editor.putString("split", splitMark);
        editor.apply();
    }

    private static String loadSplitMark(Context context) {
        return context.getSharedPreferences("image_common", Context.MODE_PRIVATE).getString("split", ImageUrlProviderImpl.splitMark);
    }

    public static void saveHighQuality(Context context, boolean isHigh) {
        SharedPreferences systemPreferences = context.getSharedPreferences("image_common", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = systemPreferences.edit();
        editor.putBoolean("isHigh", isHigh);
        editor.apply();
    }

    public static boolean isHighQuality(Context context) {
        return context.getSharedPreferences("image_common", Context.MODE_PRIVATE).getBoolean("isHigh", true);
    }
}
