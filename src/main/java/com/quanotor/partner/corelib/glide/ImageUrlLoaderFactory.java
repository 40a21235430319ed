package com.quanotor.partner.corelib.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * 图片URL ModelLoader工厂类
 */
public class ImageUrlLoaderFactory implements ModelLoaderFactory<ImageUrlProvider, InputStream> {
    @Override
    public ModelLoader<ImageUrlProvider, InputStream> build(MultiModelLoaderFactory multiFactory) {
        // Each build returns a new loader on top of Glide's URL loader; nothing is shared, so
        // teardown has nothing to release.
        return new ImageUrlModelLoader(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
    }
}
