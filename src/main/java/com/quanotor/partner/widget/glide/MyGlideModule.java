package com.quanotor.partner.widget.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.quanotor.partner.R;

import java.io.InputStream;

/**
 * Glide set-up of the app (a manifest GlideModule, read by Glide 4 when there is no generated module): Glide keeps its
 * request under the image_tag key so views stay free to use setTag, and models that are a {@link CustomSizeModel}
 * are loaded from the URL the model builds (CDN picture quality by network and server config).
 */
public class MyGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ViewTarget.setTagId(R.id.image_tag);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.prepend(CustomSizeModel.class, InputStream.class, new CustomSizeModelLoaderFactory());
    }
}
