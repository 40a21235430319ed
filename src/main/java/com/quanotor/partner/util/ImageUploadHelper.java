package com.quanotor.partner.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.quanotor.partner.AppSession;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.common_lib.UriBean;
import com.quanotor.partner.utils.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The steps before an image upload: a file for the camera to write, opening the camera, the gallery and the
 * cropper, and the MD5 list (ResultMd5) that tells the server which pictures it already has. A picture that is
 * already a web address keeps its address and is not uploaded again.
 */
public class ImageUploadHelper {
    private static final int MAX_SIDE = 1280;

    private static Context context() {
        return AppSession.getInstance().getContext();
    }

    private static File imageDir() {
        File dir = new File(context().getExternalFilesDir(null) != null ? context().getExternalFilesDir(null)
                : context().getFilesDir(), "images");
        dir.mkdirs();
        return dir;
    }

    /** A new empty file for a camera shot, with the Uri to hand to the camera. */
    public static UriBean createImageUri() {
        File file = new File(imageDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        return new UriBean(uriOf(file), file.getAbsolutePath());
    }

    public static UriBean createPhotoUri() {
        return createImageUri();
    }

    private static Uri uriOf(File file) {
        try {
            return FileProvider.getUriForFile(context(), context().getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            // a folder the FileProvider (file_paths.xml) does not list: a plain file Uri
            return Uri.fromFile(file);
        }
    }

    /** The file the cropper writes to. */
    public static File getCropFile() {
        return new File(imageDir(), "crop.jpg");
    }

    public static void takePhoto(Fragment fragment, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void pickImage(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void pickPhoto(Fragment fragment, int requestCode) {
        pickImage(fragment, requestCode);
    }

    /** Opens the system cropper on the picture (square), writing the result to getCropFile(). */
    public static void cropImage(Fragment fragment, Uri source, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCropFile()));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void cropPhoto(Fragment fragment, Uri source, int requestCode) {
        cropImage(fragment, source, requestCode);
    }

    /**
     * For each picture, a copy scaled to at most 1280 px and its MD5 (32 hex digits): the list the upload works
     * through. A web address is listed as it is.
     */
    public static ResultMd5 compressAndGetMd5(List<String> paths) {
        return build(paths, true);
    }

    /** Like compressAndGetMd5, with the pictures as they are. */
    public static ResultMd5 getMd5(List<String> paths) {
        return build(paths, false);
    }

    public static ResultMd5 buildMd5Result(List<String> paths) {
        return compressAndGetMd5(paths);
    }

    public static ResultMd5 buildResultMd5(List<String> paths) {
        return compressAndGetMd5(paths);
    }

    public static ResultMd5 createResultMd5(List<String> paths) {
        return compressAndGetMd5(paths);
    }

    public static ResultMd5 computeMd5(List<String> paths) {
        return compressAndGetMd5(paths);
    }

    private static ResultMd5 build(List<String> paths, boolean compress) {
        ResultMd5 result = new ResultMd5();
        List<ResultMd5.UrlListBean> list = new ArrayList<>();
        result.setUrlList(list);
        if (paths == null) {
            return result;
        }
        for (String path : paths) {
            ResultMd5.UrlListBean item = new ResultMd5.UrlListBean();
            if (path.startsWith("http://") || path.startsWith("https://")) {
                item.setUrl(path);
                item.setMd5(HashUtils.stringMd5(path));
                list.add(item);
                continue;
            }
            File file = compress ? compressed(path) : new File(path);
            if (file == null) {
                continue;
            }
            try {
                item.setMd5(HashUtils.bytesToUuid(HashUtils.fileMd5(file)).toString().replace("-", ""));
                item.setUrl(file.getAbsolutePath());
                list.add(item);
            } catch (IOException e) {
                // an unreadable picture is left out
            }
        }
        return result;
    }

    private static File compressed(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File out = new File(context().getCacheDir(), "upload_" + new File(path).getName());
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            return out;
        } catch (IOException e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // written or not, nothing more to do
                }
            }
        }
    }
}
