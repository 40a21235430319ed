package com.quanotor.partner.corelib.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.quanotor.partner.corelib.R;

import java.io.InputStream;

/**
 * 设置Glide中ViewTarget使用的TAG id (a manifest GlideModule, read by Glide 4): Glide keeps its request under the
 * image_tag key, and {@link ImageUrlProvider} models load from the URL they build for the target width.
 */
public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide stores its request under this id instead of the plain view tag, so views it
        // targets can still use setTag freely.
        ViewTarget.setTagId(R.id.image_tag);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        //注册ImageUrlProvider的加载器
        registry.prepend(ImageUrlProvider.class, InputStream.class, new ImageUrlLoaderFactory());
    }
}
