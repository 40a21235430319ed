/*
 * Glide model loader that asks an ImageUrlProvider for the URL matching the requested width and
 * fetches it through the wrapped GlideUrl loader; height and options are ignored and every model
 * is accepted.
 */
package com.quanotor.partner.corelib.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

/**
 * 图片URL ModelLoader
 */
public class ImageUrlModelLoader extends BaseGlideUrlLoader<ImageUrlProvider> {
    public ImageUrlModelLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    protected String getUrl(ImageUrlProvider model, int width, int height, Options options) {
        return model.getUrl(width);
    }

    @Override
    public boolean handles(ImageUrlProvider model) {
        return true;
    }
}
