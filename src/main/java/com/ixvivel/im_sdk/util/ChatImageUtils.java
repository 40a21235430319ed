/*
 * Helpers for chat images: they turn a remote image URL into local paths in the SDK's image
 * directory, and decode a file downscaled toward a requested size and rotated upright from its
 * EXIF orientation. decodeSampledBitmap chains the rest in order: a bounds-only decode, the sample
 * size, the full decode, the EXIF read and the rotation.
 */
package com.ixvivel.im_sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.hyphenate.util.EMLog;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;

import java.io.IOException;

public class ChatImageUtils extends ImageUtils {
    /**
     * The file name is everything after the last "/", so "a/b/c.jpg" becomes the image directory
     * plus "/c.jpg". A string without "/" is used whole, because lastIndexOf gives -1 and the
     * start becomes 0.
     */
    public static String getImageFilePath(String remoteUrl) {
        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        String path = PathUtil.getInstance().getImagePath() + "/" + imageName;
        EMLog.d("msg", "image path:" + path);
        return path;
    }

    /**
     * Uses the same file name with a "th" prefix, so a thumbnail and its full image share the
     * directory without clashing.
     */
    public static String getThumbnailPath(String remoteUrl) {
        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        String path = PathUtil.getInstance().getImagePath() + "/" + "th" + imageName;
        EMLog.d("msg", "thum image path:" + path);
        return path;
    }

    /**
     * Returns null when the file can't be decoded. When a rotation applies, the unrotated bitmap
     * is recycled after the rotated copy is made, and only the copy is returned.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = decodeBoundsOptions(filePath);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be cleared, or the second decode would again fill in only the dimensions and return
        // no pixels.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        int angle = readExifRotation(filePath);
        if (bitmap != null && angle != 0) {
            Bitmap rotatedBitmap = rotateBitmap(angle, bitmap);
            bitmap.recycle();
            return rotatedBitmap;
        } else {
            return bitmap;
        }
    }

    public static BitmapFactory.Options decodeBoundsOptions(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options;
    }

    /**
     * Uses the larger rounded ratio so that both sides end up near or under the request. Example:
     * a 1000×500 image with a 400×400 request gives round(1.25)=1 and round(2.5)=3, so the result
     * is 3. An image already within both limits keeps 1. The decoder rounds non-power-of-two
     * values down to a power of two, so 3 acts as 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float)height / (float)reqHeight);
            int widthRatio = Math.round((float)width / (float)reqWidth);
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Only the three rotation tags map to angles. Normal, missing and mirrored orientations give
     * 0, and a file that ExifInterface can't read is logged and also gives 0.
     */
    public static int readExifRotation(String filePath) {
        int rotateDegree = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegree = 270;
                    break;
                default:
                    rotateDegree = 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotateDegree;
    }

    /**
     * Builds a new bitmap of the whole source with the matrix applied, and the filter flag smooths
     * the pixels. The source is not recycled here.
     */
    public static Bitmap rotateBitmap(int rotateDegree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float)rotateDegree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }
}
