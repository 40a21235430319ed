package com.quanotor.partner.corelib.image;

import android.graphics.Bitmap;

import com.quanotor.partner.utils.ImagePickerUtils;

/** Memory-friendly decoding of picked photos; the sampling and EXIF rotation are those of {@link ImagePickerUtils}. */
public final class ImageDecoder {
    private ImageDecoder() {
    }

    /** The image at filePath subsampled to about w x h and turned upright, or null when it cannot be decoded. */
    public static Bitmap decodeSampledBitmap(String filePath, int w, int h) {
        return ImagePickerUtils.decodeSampledBitmap(filePath, w, h);
    }
}
