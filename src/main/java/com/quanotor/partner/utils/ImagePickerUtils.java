/*
 * Gets a photo from the camera or the gallery, scales it down to at most 640 pixels wide, writes
 * it as a JPEG at quality 70, and can pass it to a crop activity. Results come back through the
 * fragment's onActivityResult with the caller's request code. The intermediate copy is named by
 * appending "temp.jpg" to a base path the caller supplies. buildMd5Result rescales each chosen
 * photo, records the MD5 of the written file, and copyUrlsByMd5 copies URLs between two such
 * results whose hashes match. A second group decodes with a sample size and rotates by EXIF
 * orientation.
 */
package com.quanotor.partner.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.corelib.image.ImageDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerUtils {

    /**
     * The camera writes the full-size photo into file. The method returns true even when the
     * camera failed to start, in which case only a toast is shown.
     */
    public static boolean openCamera(Fragment fragment, int capture_Request_Code, File file) {
        try {
            Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            fragment.startActivityForResult(camera, capture_Request_Code);
        } catch (Exception ex) {
            Toast.makeText(fragment.getActivity(), "启用摄像头失败~", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    public static boolean openGallery(Fragment fragment, int requstCode) {
        // The chosen image arrives as data.getData() in onActivityResult, where getPickedBitmap
        // reads it.
        Intent picker = new Intent(Intent.ACTION_PICK, null);
        picker.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(picker, requstCode);
        return true;
    }

    /**
     * Saves a scaled copy of the camera file to photoPath + "temp.jpg", so "/x/p.jpg" gives
     * "/x/p.jpgtemp.jpg". Then it either crops that copy back into photoPath and returns
     * photoPath, or calls onActivityResult directly with RESULT_OK and returns the temp path.
     * saveBitmap skips a null bitmap, so a failed decode leaves no temp file while the steps after
     * it still run.
     */
    @SuppressLint("ShowToast")
    public static String captureAndCrop(Fragment fragment, int requestCode, String photoPath, int w, int h, int border, boolean needCrop) {
        String path = photoPath + "temp.jpg";
        try {
            saveBitmap(loadScaledBitmap(new File(photoPath)), new File(path), 70);
            if (needCrop) {
                ImagePickerUtils.startCrop(fragment, Uri.fromFile(new File(photoPath + "temp.jpg")), Uri.fromFile(new File(photoPath)), requestCode, w, h, border);
                path = photoPath;
            } else {
                Intent resultIntent = new Intent();
                // Calling onActivityResult directly sends the no-crop case through the same
                // handler as a finished crop.
                fragment.onActivityResult(requestCode, Activity.RESULT_OK, resultIntent);
            }
        } catch (Exception e) {
            path = photoPath + "temp.jpg";
        }

        return path;
    }

    /**
     * Gallery version of captureAndCrop. With needCrop it saves to the temp path and crops into
     * photoPath; otherwise it saves straight to photoPath and reports RESULT_OK. Every exception
     * is caught and nothing is reported.
     */
    public static void cropPickedImage(Fragment fragment, int requestCode, String photoPath, Intent data, int w, int h, int border, boolean needCrop) {

        try {
            Bitmap pickedBitmap = getPickedBitmap(fragment, data);

            if (needCrop) {
                saveBitmap(pickedBitmap, new File(photoPath + "temp.jpg"), 70);
                ImagePickerUtils.startCrop(fragment, Uri.fromFile(new File(photoPath + "temp.jpg")), Uri.fromFile(new File(photoPath)), requestCode, w, h, border);
            } else {
                saveBitmap(pickedBitmap, new File(photoPath), 70);
                Intent resultIntent = new Intent();
                fragment.onActivityResult(requestCode, Activity.RESULT_OK, resultIntent);
            }
        } catch (Exception e) {}
    }

    /**
     * Any failure, including null data or a URI that cannot be resolved, returns null.
     */
    public static Bitmap getPickedBitmap(Fragment context, Intent data) {
        Bitmap pickedBitmap = null;
        try {
            Uri uri = data.getData();
            String filepath = getFilePathFromUri(context.getActivity(),uri);
            File externalCacheDir = context.getActivity().getExternalCacheDir();
            String urlTempPath = "";
            if (externalCacheDir != null) {
                urlTempPath = externalCacheDir.getAbsolutePath();
            }
            // With no external cache dir the prefix is empty: contains("") is true and indexOf("")
            // is 0, so the path is kept whole. Otherwise the path is trimmed to start at the first
            // occurrence of the cache dir.
            if (filepath.contains(urlTempPath)) {
                filepath = filepath.substring(filepath.indexOf(urlTempPath), filepath.length());
            }
            pickedBitmap = loadScaledBitmap(new File(filepath));
        } catch (Exception e) {
        }
        return pickedBitmap;
    }

    public static String getFilePathFromUri(Activity context,Uri uri){
        String filepath = null;
        // managedQuery ties the cursor to the activity's lifecycle. A null cursor becomes an
        // exception, which getPickedBitmap catches.
        Cursor cursor = context.managedQuery(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null,
                null);
        if (cursor == null) {
            throw new NullPointerException("reader file field");
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // An empty result leaves no first row, so getString throws and the caller's catch handles
        // it.
        cursor.moveToFirst();
        filepath = cursor.getString(column_index);
        if (Integer.parseInt(Build.VERSION.SDK) < 14)
            cursor.close(); // the managed cursor is closed here only below API 14
        return filepath;
    }
    /**
     * Replaces any existing file. A null bitmap writes nothing. I/O errors are printed, so callers
     * cannot tell whether the write succeeded.
     */
    public static void saveBitmap(Bitmap bitmap, File file, int quality) {
        if (bitmap != null) {
            try {
                OutputStream stream = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                    stream.flush();
                } finally {
                    // Closing in finally releases the stream even if compress or flush throws.
                    stream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a missing file, any Exception, or an Error such as OutOfMemoryError. A
     * decoded image wider than 640 is scaled to 640 wide with the same aspect ratio, so 960×1440
     * becomes 640×960; narrower images are returned as decoded.
     */
    public static Bitmap loadScaledBitmap(File unscaledBitmapFile) {
        if (unscaledBitmapFile.exists()) {
            try {
                Bitmap unscaledBitmap = ImageDecoder
                        .decodeSampledBitmap(unscaledBitmapFile.getPath(), 640, 960);
                int unscaledWidth = unscaledBitmap.getWidth();
                int unscaledHeight = unscaledBitmap.getHeight();
                int frameWidth = 640;
                if (unscaledWidth > frameWidth) {
                    int targetHeight = unscaledHeight * frameWidth
                            / unscaledWidth;
                    Matrix matrix = new Matrix();
                    matrix.postScale((float) frameWidth / unscaledWidth,
                            (float) targetHeight / unscaledHeight);
                    return Bitmap.createBitmap(unscaledBitmap, 0, 0,
                            unscaledWidth, unscaledHeight, matrix, true);
                } else {
                    return unscaledBitmap;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Error e) {
                System.gc();
            }
        }
        return null;
    }

    /**
     * Aspect extras are set only when mAspectY > 0. scale is true whenever the two aspect values
     * are equal, including 0 and 0. return-data false means the crop is written to outputUri
     * instead of being returned in the intent. outFrameWidth is not read.
     */
    public static void startCrop(Fragment fragment, Uri uri, Uri outputUri, int requestCode, int mAspectX, int mAspectY, @SuppressWarnings("unused") int outFrameWidth) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        boolean scale = false;
        if (mAspectY > 0) {
            intent.putExtra("aspectX", mAspectX);
            intent.putExtra("aspectY", mAspectY);
        }
        if (mAspectX == mAspectY) {
            scale = true;
        }
        intent.putExtra("scale", scale);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The output path is the token followed by the photo name including its slash, so token "abc"
     * and "/sd/x/p.jpg" give "abc/p.jpg". The scaled file written there is hashed. If hashing
     * throws, that entry is skipped, so the list can be shorter than the input.
     */
    public static ResultMd5 buildMd5Result(List<String> selectedPhotos) {
        ArrayList<ResultMd5.UrlListBean> list = new ArrayList<>();
        ResultMd5 resultMd5 = new ResultMd5();

        // The list is attached before it is filled, so the adds below go into this same list.
        resultMd5.setUrlList(list);
        for (int i = 0; i < selectedPhotos.size(); i++) {
            String filePath = selectedPhotos.get(i);
            String picName = filePath.substring(filePath.lastIndexOf("/"), filePath.length());
            String photoPath = BaseApplication.instance.getToken() + picName;
            saveBitmap(loadScaledBitmap(new File(filePath)), new File(photoPath), 70);
            try {
                String fileMd5 = HashUtils.bytesToUuid(HashUtils.fileMd5(new File(photoPath))).toString().replaceAll("-", "");
                ResultMd5.UrlListBean urlListBean = new ResultMd5.UrlListBean();
                urlListBean.setMd5(fileMd5);
                urlListBean.setUrl(photoPath);
                resultMd5.getUrlList().add(urlListBean);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resultMd5;
    }
    /**
     * For each pair with equal MD5, copies the source URL onto the target bean. Every target with
     * that hash is updated, and the last matching source wins. A null or empty source list returns
     * without changes.
     */
    public static void copyUrlsByMd5(ResultMd5 resultMd5,ResultMd5 needModifyMd5File){
        if(resultMd5.getUrlList()==null || resultMd5.getUrlList().size()<=0) return;
        for(int i=0;i<resultMd5.getUrlList().size();i++){
            ResultMd5.UrlListBean tempBean = resultMd5.getUrlList().get(i);
            for(int j=0;j<needModifyMd5File.getUrlList().size();j++){
                ResultMd5.UrlListBean tempB = needModifyMd5File.getUrlList().get(j);
                if(tempBean.getMd5().equals(tempB.getMd5())){
                    needModifyMd5File.getUrlList().get(j).setUrl(tempBean.getUrl());
                }
            }
        }
    }
    /**
     * Decodes in two passes: first the bounds, then pixels at the computed sample size. The bitmap
     * is then rotated by EXIF. The unrotated bitmap is recycled only after a rotated copy has
     * replaced it.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int w, int h) {
        BitmapFactory.Options options = readImageBounds(filePath);
        options.inSampleSize = calculateInSampleSize(options, w, h);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        int degree = getExifRotation(filePath);
        if (bitmap != null && degree != 0) {
            Bitmap rotateBitmap = rotateBitmap(degree, bitmap);
            bitmap.recycle();
            return rotateBitmap;
        }
        return bitmap;
    }

    /**
     * read image bounds(outWidth, outHeight) into options
     */
    public static BitmapFactory.Options readImageBounds(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options;
    }

    /**
     * Uses the larger rounded ratio. For a 4000×3000 image and a 640×960 request: width
     * round(6.25)=6, height round(3.125)=3, so the result is 6. The decoder then uses a power of
     * two no larger than that.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRate = Math.round((float) height / (float) reqHeight);
            final int widthRate = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRate > widthRate ? heightRate : widthRate;
        }
        return inSampleSize;
    }

    /**
     * Only the three pure rotation values map to 90, 180 or 270. Mirrored, normal, missing or
     * unreadable orientation gives 0.
     */
    public static int getExifRotation(String filePath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns a new bitmap and leaves the input unrecycled; width and height swap for 90 and 270.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(degree);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
        return bitmap;
    }
}
