package com.quanotor.partner.widget.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

/** Loads a {@link CustomSizeModel} from the URL it builds for the target width (the height is not used). */
public class CustomSizeModelLoader extends BaseGlideUrlLoader<CustomSizeModel> {

    public CustomSizeModelLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    protected String getUrl(CustomSizeModel model, int width, int height, Options options) {
        return buildUrl(model, width, height);
    }

    protected String buildUrl(CustomSizeModel model, int width, int height) {
        return model.requestCustomSizeUrl(width);
    }

    @Override
    public boolean handles(CustomSizeModel model) {
        return true;
    }
}
