package com.quanotor.partner.widget.glide;

import android.content.Context;

import com.bumptech.glide.l;
import com.bumptech.glide.m;
import com.bumptech.glide.request.b.n;
import com.quanotor.partner.R;

import java.io.InputStream;

public class MyGlideModule implements com.bumptech.glide.d.a_2 {
    @Override
    public void a(Context context, m builder) {
        //tagId的定义
        n.a(R.id.image_tag);
    }

    /**
     * CustomSizeModelLoader casts every model to CustomSizeModel, so the class given here must
     * stay CustomSizeModel.
     */
    @Override
    public void a(Context context, l glide) {
        //注册按尺寸生成地址的图片加载器
        glide.a(CustomSizeModel.class, InputStream.class, new CustomSizeModelLoaderFactory());
    }
}
