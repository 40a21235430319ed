package com.quanotor.partner.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanotor.partner.util.ImageLoader;

/** The picture helpers of ImageLoader under the name some screens use, and a round avatar. */
public class ImageUtils extends ImageLoader {

    /** Writes a turned copy of the photo and gives its path (the original path on failure). */
    public static String rotateImageToFile(String path, int degree) {
        return rotateToNewFile(path, degree);
    }

    /** Loads the picture cut to a circle, with the placeholder meanwhile and on error. */
    public static void loadAvatar(Context context, String url, ImageView view, int placeholder) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)).into(view);
    }
}
