package com.quanotor.partner.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanotor.partner.AppSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Pictures: loading them into views (Glide), reading and fixing a camera photo's rotation, deleting temporary
 * copies, and turning a view into a bitmap or an image file in the gallery.
 */
public class ImageLoader {

    // ---- loading ----

    /** Loads the image (a URL, a file or a drawable id) into the view, with a placeholder shown meanwhile and on error. */
    public static void load(Context context, Object model, ImageView view, int placeholder) {
        Glide.with(context).load(model).apply(RequestOptions.placeholderOf(placeholder).error(placeholder)).into(view);
    }

    /** Loads the image, or the fallback when the image is empty. */
    public static void load(String fallbackUrl, String url, ImageView view, int placeholder) {
        load(view.getContext(), TextUtils.isEmpty(url) ? fallbackUrl : url, view, placeholder);
    }

    /** Loads the image; centerCrop true fills the view and crops, false shows the whole picture. */
    public static void load(Context context, Object model, ImageView view, boolean centerCrop) {
        load(context, model, view, centerCrop, null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load(Context context, Object model, ImageView view, boolean centerCrop, RequestListener listener) {
        RequestBuilder<Drawable> request = Glide.with(context).load(model)
                .apply(centerCrop ? RequestOptions.centerCropTransform() : RequestOptions.fitCenterTransform());
        if (listener != null) {
            request = request.listener(listener);
        }
        request.into(view);
    }

    public static void loadImage(Context context, Object model, ImageView view) {
        Glide.with(context).load(model).into(view);
    }

    public static void loadImage(Context context, Object model, ImageView view, int placeholder) {
        load(context, model, view, placeholder);
    }

    public static void loadImage(Context context, Object model, ImageView view, boolean centerCrop) {
        load(context, model, view, centerCrop, null);
    }

    @SuppressWarnings("rawtypes")
    public static void loadImage(Context context, Object model, ImageView view, boolean centerCrop, RequestListener listener) {
        load(context, model, view, centerCrop, listener);
    }

    public static void displayImage(Context context, Object model, ImageView view, int placeholder) {
        load(context, model, view, placeholder);
    }

    public static void loadWithPlaceholder(Context context, Object model, ImageView view, int placeholder) {
        load(context, model, view, placeholder);
    }

    /** Downloads the image and waits for it (call off the main thread); null when it cannot be had. */
    public static Drawable loadDrawable(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Glide.with(AppSession.getInstance().getContext()).load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives a tab icon its two pictures: urls[0] while the tab is selected, urls[1] otherwise. The view shows a
     * selector built once both have loaded.
     */
    public static void loadTabIcon(final ImageView view, final List<String> urls) {
        final Drawable[] icons = new Drawable[2];
        for (int i = 0; i < 2 && i < urls.size(); i++) {
            final int index = i;
            Glide.with(view.getContext()).load(urls.get(i)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    icons[index] = resource;
                    if (icons[0] != null && icons[1] != null) {
                        StateListDrawable selector = new StateListDrawable();
                        selector.addState(new int[]{android.R.attr.state_selected}, icons[0]);
                        selector.addState(new int[]{}, icons[1]);
                        view.setImageDrawable(selector);
                    }
                }
            });
        }
    }

    // ---- storage ----

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdCard() {
        return hasSdcard();
    }

    public static boolean isSdcardAvailable() {
        return hasSdcard();
    }

    public static boolean isSdCardMounted() {
        return hasSdcard();
    }

    /** Deletes the files (e.g. the rotated or compressed copies made for an upload). */
    public static void deleteFiles(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                new File(path).delete();
            }
        }
    }

    public static void deleteImages(List<String> paths) {
        deleteFiles(paths);
    }

    public static void cleanUp(List<String> paths) {
        deleteFiles(paths);
    }

    // ---- rotation ----

    /** The rotation (0, 90, 180 or 270) that the photo's EXIF data asks for; 0 when it has none. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Turns the photo by the degrees and writes it back to the same file. */
    public static void rotateImage(String path, int degree) {
        rotateInto(path, path, degree);
    }

    public static void rotatePicture(String path, int degree) {
        rotateImage(path, degree);
    }

    public static void rotateImageFile(String path, int degree) {
        rotateImage(path, degree);
    }

    /** Writes a turned copy of the photo next to the app's cache and gives its path (the original path on failure). */
    public static String rotateToNewFile(String path, int degree) {
        File target = new File(AppSession.getInstance().getContext().getCacheDir(),
                "rotated_" + System.currentTimeMillis() + "_" + new File(path).getName());
        return rotateInto(path, target.getAbsolutePath(), degree) ? target.getAbsolutePath() : path;
    }

    public static String rotateImageToNewFile(String path, int degree) {
        return rotateToNewFile(path, degree);
    }

    public static String rotateToNewPath(String path, int degree) {
        return rotateToNewFile(path, degree);
    }

    private static boolean rotateInto(String source, String target, int degree) {
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return writeJpeg(rotated, new File(target));
    }

    // ---- views as pictures ----

    /** Draws the view (at its laid-out size) into a bitmap on a white background. */
    public static Bitmap captureView(View view) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap getViewBitmap(View view) {
        return captureView(view);
    }

    public static Bitmap createViewBitmap(View view) {
        return captureView(view);
    }

    /** The view as a small bitmap (at most 150 px on its longer side), as share thumbnails must be. */
    public static Bitmap createThumbBitmap(View view) {
        Bitmap full = captureView(view);
        float scale = Math.min(1f, 150f / Math.max(full.getWidth(), full.getHeight()));
        return Bitmap.createScaledBitmap(full, Math.max(1, (int) (full.getWidth() * scale)),
                Math.max(1, (int) (full.getHeight() * scale)), true);
    }

    /** Saves the view at path (a JPEG, named name) and tells the gallery about it; false when it could not be written. */
    public static boolean saveImage(View view, String path, String name, Context context) {
        File file = new File(path);
        if (!writeJpeg(captureView(view), file)) {
            return false;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    public static boolean saveView(View view, String dir, String name, Context context) {
        return saveImage(view, dir, name, context);
    }

    public static boolean saveViewImage(View view, String dir, String name, Context context) {
        return saveImage(view, dir, name, context);
    }

    public static boolean saveViewToAlbum(View view, String dir, String name, Context context) {
        return saveImage(view, dir, name, context);
    }

    public static boolean saveViewToGallery(View view, String dir, String name, Context context) {
        return saveImage(view, dir, name, context);
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the file is written or it is not; nothing more to do
                }
            }
        }
    }
}
