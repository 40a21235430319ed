package com.quanotor.partner.corelib.glide;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

/**
 * 图片URL ModelLoader工厂类
 */
public class ImageUrlLoaderFactory implements ModelLoaderFactory<ImageUrlProvider, InputStream> {

    @Override
    public ModelLoader<ImageUrlProvider, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
        // Each build returns a new loader and nothing is shared between them, so teardown has
        // nothing to release.
        return new ImageUrlModelLoader(context);
    }

    @Override
    public void teardown() {

    }
}
