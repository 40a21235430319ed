/*
 * Wraps Glide image loading in static helpers. Each helper builds RequestOptions for centre crop,
 * placeholder and error images, disk caching and an optional rounded-corner, blur or grayscale
 * transform, then loads a model into an ImageView. Every request is started through
 * Glide.with(context), so it follows that context's lifecycle, and the helpers share nothing but
 * Glide itself. There are also helpers to convert dp to pixels, to preload into cache and to
 * download a file on a background thread.
 */
package com.quanotor.im.support.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quanotor.im.R;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide 使用类
 */
public class GlideUtils {

    private static String split = "?";

    /**
     * Throws on any call, even through reflection, so the static helpers are the only way to use
     * this class.
     */
    public GlideUtils() {
        throw new AssertionError();
    }


    /**
     * 加载圆形资源图
     *
     * @param context
     * @param mImageView
     * @param resId
     */
    public static void loadCircleImage(Context context, ImageView mImageView, Object resId) {

        // Centre-crops with no crossfade and shows the same head placeholder drawable while
        // loading and on failure. resId is an Object, so any model Glide accepts, such as a URL
        // string, resource id or File, can be passed.
        RequestOptions mRequestOptions = new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.placeholder_homepage_head)
                .error(R.drawable.placeholder_homepage_head)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(context).load(resId)
                .apply(mRequestOptions).into(mImageView);
    }

    /**
     * 加载带圆角的图片
     *
     * @param context
     * @param mImageView
     * @param resId
     */
    public static void loadListRoundImage(Context context, final ImageView mImageView, Object resId, final int placeholder) {
        RequestOptions optionsHeard = new RequestOptions()
                .centerCrop()
                .dontAnimate();
        // Rounds all four corners with a 10 px radius and no margin. Placeholder, error image and
        // disk strategy are attached to these same options.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(resId)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Sets the placeholder directly, then returns false so Glide still runs
                        // its normal error handling and shows the error drawable.
                        mImageView.setImageResource(placeholder);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (mImageView == null) {
                            mImageView.setImageResource(placeholder);
                            return false;
                        }
                        // Forces FIT_XY before Glide sets the drawable, so the rounded bitmap is
                        // stretched to the view bounds. Returning false lets Glide deliver the
                        // resource to the view as usual.
                        if (mImageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        return false;
                    }
                })
                .into(mImageView);
    }

    /**
     * 预加载图片
     *
     * @param context
     * @param url
     */
    public static void preloadImage(final Context context, final String url) {
        // Loads into Glide's caches at the original size without any view, so a later matching
        // load of the same URL can be served from cache.
        Glide.with(context).load(url).preload();
    }


    /**
     * 加载图片
     *
     * @param context
     * @param mImageView
     * @param resId
     * @param placeholder
     */
    public static void loadImage(Context context, ImageView mImageView, Object resId, int placeholder) {
        // All three slots use the same drawable: placeholder while loading, error when the load
        // fails, and fallback when the model is null.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                // Target.SIZE_ORIGINAL 按原始图像的尺寸加载
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(resId)
                .apply(options)
                .into(mImageView);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, ImageView mImageView, Object resId) {
        // Same as the four-argument form but with no placeholder, error or fallback image. Nothing
        // is shown while loading, on failure or for a null model.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(resId)
                .apply(options)
                .into(mImageView);
    }

    /**
     * 带形变的图片加载
     *
     * @param context
     * @param url
     * @param mImageView
     * @param type
     * @param placeholder
     */
    public static void loadCustRoundCircleImage(Context context, String url, ImageView mImageView, RoundedCornersTransformation.CornerType type, int placeholder) {

        RequestOptions options = new RequestOptions()
                .centerCrop();
        // Uses a fixed 10 px radius on only the corners chosen by type; for example,
        // CornerType.TOP rounds just the top edge.
        RequestOptions optionsHeard = RequestOptions.bitmapTransform(new RoundedCornersTransformation(10, 0, type))
                .placeholder(placeholder).error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(url).apply(optionsHeard)
                .into(mImageView);
    }

    /**
     * 带形变的图片加载
     *
     * @param context
     * @param url
     * @param mImageView
     * @param type
     * @param placeholder
     */
    public static void loadRoundCircleImage(Context context, String url, ImageView mImageView, int roundingRadius, RoundedCornersTransformation.CornerType type, int placeholder) {

        RequestOptions options = new RequestOptions()
                .centerCrop();
        // Like loadCustRoundCircleImage, except the caller sets the corner radius in pixels.
        RequestOptions optionsHeard = RequestOptions.bitmapTransform(new RoundedCornersTransformation(roundingRadius, 0, type))
                .placeholder(placeholder).error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);


        Glide.with(context).load(url).apply(optionsHeard)
                .into(mImageView);


    }

    /**
     * 模糊加载图片
     */
    public static void loadBlurImage(Context context, String url, ImageView mImageView, int roundingRadius, int placeholder) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder);

        // Here roundingRadius is passed as the blur radius, not as a corner radius.
        RequestOptions optionsHeard = RequestOptions.bitmapTransform(new BlurTransformation(roundingRadius))

                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);


        // The two option sets are applied in order, with placeholders coming from the first and
        // the blur and disk strategy from the second. Where both set the same option, the later
        // apply wins.
        Glide.with(context).load(url).apply(options).apply(optionsHeard)
                .into(mImageView);


    }

    /**
     * 黑白加载图片
     */
    public static void loadBlackImage(Context context, String url, ImageView mImageView, int placeholder) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder);
        // Converts the bitmap to grayscale and combines it with the centre-crop and placeholder
        // options the same way loadBlurImage does.
        RequestOptions optionsHeard = RequestOptions.bitmapTransform(new GrayscaleTransformation())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(context).load(url).apply(options).apply(optionsHeard)
                .into(mImageView);
    }

    private void loadGif(Context context, String url, ImageView mImageView, final int placeholder) {

        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder);

        // Both listener methods return false, so Glide's default failure and success handling is
        // unchanged. No crop or size override is applied.
        Glide.with(context).load(url)
                .apply(options).listener(new RequestListener<Drawable>() {
            @Override public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                return false;
            }

            @Override public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                return false;
            }
        }).into(mImageView);

    }


    /**
     * 将dips值转为px
     */
    public static int dip2px(Context context, float dipValue) {
        // density is the screen's pixels-per-dp factor. Adding 0.5 before the int cast rounds half
        // up for non-negative values. For example, 1.5 dp at density 3.0 gives 4.5 + 0.5 = 5.0, so
        // 5 px, and 1.2 dp gives 3.6 + 0.5 = 4.1, so 4 px.
        float m = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * m + 0.5f);
    }

    /**
     * 加载图片 （指定宽高）
     *
     * @param context
     * @param url
     * @param mImageView
     * @param with
     * @param hight
     */
    public static void loadImageSize(Context context, String url, ImageView mImageView, int with, int hight, int placeholder) {

        // with and hight are the decode size in pixels, so dp values should go through dip2px
        // first. On failure a gray colour resource is shown rather than the placeholder.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(R.color.gray_background)
                .override(with, hight)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(url).apply(options)
                .into(mImageView);
    }


    /**
     * 加载图片 （不缓存）
     *
     * @param context
     * @param url
     * @param mImageView
     * @param placeholder
     */
    public static void loadImageSizekipMemoryCache(Context context, String url, ImageView mImageView, int placeholder) {

        // Skips only the memory cache; the disk cache still uses AUTOMATIC. No crop is applied,
        // and failure shows a white colour resource.
        RequestOptions options = new RequestOptions()

                .placeholder(placeholder)
                .error(R.color.white)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(url)
                .apply(options).into(mImageView);
    }


    /**
     * 在新线程中阻塞下载图片文件，并输出文件路径
     *
     * @param context
     * @param url
     */

    public void downloadImage(final Context context, final String url) {
        // submit().get() blocks until the file is ready, and Glide rejects it on the main thread,
        // so the work runs on a new plain thread.
        new Thread(new Runnable() {
            @Override public void run() {

                try {
                    File imgFile = Glide.with(context)
                            .asFile()
                            .load(url)
                            .submit()
                            .get();
                    // The path is only logged and nothing is returned to the caller. Any failure,
                    // including interruption, is printed and swallowed.
                    Log.d("logcat", "下载好的图片文件路径=" + imgFile.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


}
