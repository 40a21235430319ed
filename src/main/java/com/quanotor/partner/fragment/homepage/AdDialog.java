/*
 * Builds a title-less dialog on a transparent window that shows one Glide-loaded ad image and a
 * close button. All views and click handlers are set up in the constructor, so the chained size
 * and gravity helpers can run between construction and showDialog. Listeners are optional and are
 * read only when a click happens, so they may be set at any time before the tap. On both click
 * paths the dialog is dismissed first and the matching listener is notified after.
 */
package com.quanotor.partner.fragment.homepage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanotor.partner.R;

/**
 * The advertisement pop-up of the main screen: the ad image and a close button. Tapping the image
 * reports a click and closes the dialog; the close button reports a dismiss.
 */
public class AdDialog extends Dialog {
    /**
     * Null until setOnAdDismissListener runs; the close handler skips the call while it is null.
     */
    private OnAdDismissListener onAdDismissListener;
    private OnAdClickListener onAdClickListener;

    public AdDialog(Context context, String imageUrl) {
        super(context);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad);
        // Without the transparent drawable, the default dialog background would show behind the
        // layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView adImage = (ImageView) findViewById(R.id.iv_ad_dialog_ad);
        // The same placeholder is shown while the image loads and again if the load fails.
        Glide.with(context).load(imageUrl)
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_home_banner_placeholder).error(R.mipmap.ic_home_banner_placeholder)).into(adImage);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means that whatever the listener opens starts with the ad
                // already closed. With no listener set, the tap only closes the dialog.
                dismiss();
                if (onAdClickListener != null) {
                    onAdClickListener.onAdClick();
                }
            }
        });
        findViewById(R.id.iv_close_dialog_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onAdDismissListener != null) {
                    onAdDismissListener.onAdDismiss();
                }
            }
        });
    }

    /**
     * Each size or position helper returns this so calls can chain, for example
     * setGravity(Gravity.CENTER).setWidth(w).showDialog(); showDialog itself returns void, so it
     * must come last.
     */
    public AdDialog setGravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    public AdDialog setWidth(int width) {
        // Changes only the width field of the current window attributes and writes them back;
        // setAttributes is what makes the window apply the change.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);
        return this;
    }

    public AdDialog setHeight(int height) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = height;
        getWindow().setAttributes(lp);
        return this;
    }

    public void showDialog() {
        show();
    }

    /**
     * A second call replaces the earlier listener; passing null stops the callback.
     */
    public void setOnAdDismissListener(OnAdDismissListener listener) {
        this.onAdDismissListener = listener;
    }

    public void setOnAdClickListener(OnAdClickListener listener) {
        this.onAdClickListener = listener;
    }

    public interface OnAdDismissListener {
        void onAdDismiss();
    }

    public interface OnAdClickListener {
        void onAdClick();
    }
}
