/*
 * Loads images into ImageViews with Glide, passing a CustomImageSizeModelFutureStudio built from
 * the URL. Variants add a placeholder for empty URLs and errors, center cropping, or caching of
 * all versions on disk. The file helpers rotate an image by a fixed angle, either in place or into
 * a "temp_" sibling, then delete such temp files and read EXIF rotation in degrees.
 */
package com.quanotor.partner.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quanotor.partner.widget.glide.CustomImageSizeModelFutureStudio;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageUtils2 {

    /**
     * Loads the image, caching every version of it on disk (DiskCacheStrategy.ALL).
     */
    public static void loadImage(Context context, String imgUrl, ImageView imageView) {
        // Glide receives this model object rather than the raw URL string.
        CustomImageSizeModelFutureStudio httpurl = new CustomImageSizeModelFutureStudio(context, imgUrl);
        Glide.with(context)
                .load(httpurl)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    public static void loadImageWithPlaceholder(Context context, String image_url, final ImageView view, int placeHolder_resource_id) {
        // An empty or null URL shows the placeholder without starting a Glide request. The same
        // resource id is also used as the error image.
        if (TextUtils.isEmpty(image_url)) {
            view.setImageResource(placeHolder_resource_id);
        } else {

            CustomImageSizeModelFutureStudio httpurl = new CustomImageSizeModelFutureStudio(context, image_url);
            Glide.with(context)
                    .load(httpurl)
                    .apply(new RequestOptions()
                            .placeholder(placeHolder_resource_id)
                            .error(placeHolder_resource_id)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(view);
        }
    }

    /**
     * Loads with a placeholder, leaving the disk cache strategy at its default
     */
    public static void loadImageNoCache(Context context, String image_url,
                                        final ImageView view, int placeHolder_resource_id) {
        if (TextUtils.isEmpty(image_url)) {
            view.setImageResource(placeHolder_resource_id);
        } else {
            CustomImageSizeModelFutureStudio httpurl = new CustomImageSizeModelFutureStudio(context, image_url);
            // Same options as loadImageCenterCrop, except that the diskCacheStrategy call is left
            // out.
            Glide.with(context)
                    .load(httpurl)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(placeHolder_resource_id)
                            .error(placeHolder_resource_id))
                    .into(view);
        }

    }

    public static void loadImageCenterCrop(Context context, String image_url,
                                           final ImageView view, int placeHolder_resource_id) {
        if (TextUtils.isEmpty(image_url)) {
            view.setImageResource(placeHolder_resource_id);
        } else {
            CustomImageSizeModelFutureStudio httpurl = new CustomImageSizeModelFutureStudio(context, image_url);
            Glide.with(context)
                    .load(httpurl)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(placeHolder_resource_id)
                            .error(placeHolder_resource_id)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(view);
        }
    }

    /**
     * MEDIA_MOUNTED means mounted with read and write access.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns a new bitmap and leaves src intact. At 90 or 270 degrees the width and height swap;
     * other angles give the bounding box of the rotated image.
     */
    public static Bitmap rotateBitmap(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Decodes the file at full size and overwrites the same path as a JPEG at quality 100, without
     * keeping the original EXIF. An undecodable file gives a null src, and getWidth then throws.
     */
    public static void rotateImageFile(String path, float degree) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(degree);
        Bitmap src = BitmapFactory.decodeFile(path);
        saveBitmapToFile(path, Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true));
    }

    public static String rotateImageToTempFile(String path, float degree) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(degree);
        Bitmap src = BitmapFactory.decodeFile(path);
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        // "/sd/pics/a.jpg" becomes "/sd/pics/temp_a.jpg". A path with no separator gives "temp_"
        // followed by the whole path.
        StringBuffer dstPath = new StringBuffer();
        dstPath.append(path.substring(0, path.lastIndexOf(File.separatorChar) + 1));
        dstPath.append("temp_");
        dstPath.append(path.substring(path.lastIndexOf(File.separatorChar) + 1, path.length()));
        saveBitmapToFile(dstPath.toString(), dst);
        return dstPath.toString();
    }

    private static void saveBitmapToFile(String dstPath, Bitmap bitmap) {
        File dstFile = new File(dstPath);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dstFile))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes any path that contains "temp_" anywhere, not only the names made by
     * rotateImageToTempFile. Missing files are skipped and the result of delete is ignored.
     */
    public static void deleteTempFiles(List<String> selectedPhotos) {
        if (selectedPhotos == null) return;
        for (String path : selectedPhotos) {
            if (path.contains("temp_")) {
                File file = new File(path);
                if (file.exists()) file.delete();
            }
        }
    }

    /**
     * Same mapping as ImagePickerUtils.getExifRotation: 90, 180 or 270 for pure rotations, and 0
     * otherwise or when EXIF cannot be read.
     */
    public static int readExifRotation(String path) {
        int exifRotation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exifRotation;
    }

}
