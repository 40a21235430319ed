package com.quanotor.partner.widget.glide;

import android.content.Context;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.b.m;

import java.io.InputStream;

public class CustomSizeModelLoaderFactory implements
        m<CustomSizeModel, InputStream> {

    @Override
    public l<CustomSizeModel, InputStream> a(Context context, com.bumptech.glide.load.b.c multiFactory) {
        // A new loader per call; multiFactory is unused because URLs are built directly.
        return new CustomSizeModelLoader(context);
    }

    @Override
    public void a() {
        // Do nothing.
    }
}
