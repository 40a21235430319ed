package com.quanotor.partner.widget.glide;

import android.content.Context;

public class CustomSizeModelLoader extends com.bumptech.glide.load.b.b.a_2 {

    public CustomSizeModelLoader(Context context) {
        super(context);
    }

    @Override
    protected String b(Object o, int width, int height) {
        // Throws ClassCastException for any other model type; height is dropped and width alone
        // reaches the model.
        return buildUrl((CustomSizeModel) o, width, height);
    }

    protected String buildUrl(CustomSizeModel model, int width, int height) {
        return model.requestCustomSizeUrl(width);
    }
}
