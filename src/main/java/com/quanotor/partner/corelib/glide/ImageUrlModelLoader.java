package com.quanotor.partner.corelib.glide;

import android.content.Context;

import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

/**
 * 图片URL ModelLoader
 */
public class ImageUrlModelLoader extends BaseGlideUrlLoader<ImageUrlProvider> {

    public ImageUrlModelLoader(Context context) {
        super(context);
    }

    @Override
    protected String getUrl(ImageUrlProvider model, int width, int height) {
        // Width is the target size Glide measured. Height is ignored, so only the width shapes the
        // URL.
        return model.getUrl(width);
    }
}
