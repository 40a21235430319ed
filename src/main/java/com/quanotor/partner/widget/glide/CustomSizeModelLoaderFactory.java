package com.quanotor.partner.widget.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/** Builds the loader of {@link CustomSizeModel}s on top of Glide's URL loader. */
public class CustomSizeModelLoaderFactory implements ModelLoaderFactory<CustomSizeModel, InputStream> {

    @Override
    public ModelLoader<CustomSizeModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new CustomSizeModelLoader(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
        // nothing is held
    }
}
