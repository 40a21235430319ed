package com.quanotor.partner.utils;

import android.net.Uri;
import android.support.v4.app.Fragment;

import com.quanotor.partner.common_lib.UriBean;
import com.quanotor.partner.util.ImageUploadHelper;

/**
 * The avatar and rich-text pages' names for {@link ImageUploadHelper}: camera file, camera / album intents, crop,
 * and the compress-and-MD5 step before an upload (inherited: cropImage, getCropFile, buildResultMd5,
 * buildMd5Result).
 */
public class ImageUploadUtils extends ImageUploadHelper {

    public static UriBean createCameraUri() {
        return createImageUri();
    }

    public static void openCamera(Fragment fragment, Uri output, int requestCode) {
        takePhoto(fragment, output, requestCode);
    }

    public static void openAlbum(Fragment fragment, int requestCode) {
        pickImage(fragment, requestCode);
    }
}
