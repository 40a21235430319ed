/*
 * Builds a horizontal toolbar of three icon buttons for the editor reached through a
 * SimditorController. Each constructor stores the context and calls initViews, which adds the
 * icons and then calls bindListeners. The bold and list buttons send a javascript: URL calling
 * editor.toolbar.execCommand with "bold" or "ul" through the controller's loadUrl, so they only
 * act after setSimditor has been called. The image button only forwards to the
 * OnClickImageListener, leaving the image action to the page.
 */
package com.quanotor.partner.simditor.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.simditor.SimditorController;

public class SimditorToolbar extends LinearLayout {
    private SimditorController editor;

    private OnClickImageListener imageClickListener;

    /**
     * Kept separately because initViews runs from the constructors and builds its ImageViews with
     * it.
     */
    private Context context;
    private ImageView boldButton;
    private ImageView imageButton;
    private ImageView listButton;

    public SimditorToolbar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SimditorToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SimditorToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setOnClickImageListener(OnClickImageListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setSimditor(SimditorController editor) {
        this.editor = editor;
    }

    private void initViews() {
        // Padding is converted from dp, while the 50 right margins below are raw pixels.
        setPadding(SizeUtils.dp2px(25), SizeUtils.dp2px(11), 0, SizeUtils.dp2px(11));

        boldButton = new ImageView(context);
        boldButton.setImageResource(R.drawable.homepage_informationqa_icon_bold);
        addView(boldButton);

        imageButton = new ImageView(context);
        imageButton.setImageResource(R.drawable.homepage_informationqa_icon_img);
        addView(imageButton);

        listButton = new ImageView(context);
        listButton.setImageResource(R.drawable.homepage_informationqa_icon_unorderedlist);
        addView(listButton);

        // getLayoutParams is only non-null after addView, which gives each child default
        // LinearLayout params; that is why the casts follow all three addView calls.
        LayoutParams layoutParams = (LayoutParams) boldButton.getLayoutParams();
        layoutParams.setMargins(0, 0, 50, 0);

        layoutParams = (LayoutParams) imageButton.getLayoutParams();
        layoutParams.setMargins(0, 0, 50, 0);

        layoutParams = (LayoutParams) listButton.getLayoutParams();
        layoutParams.setMargins(0, 0, 50, 0);

        bindListeners();


    }

    private void bindListeners() {
        boldButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yields "javascript: editor.toolbar.execCommand('bold')"; the list button builds
                // the same string with 'ul'.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("javascript: editor.toolbar.execCommand('");
                String formatName = "bold";
                stringBuffer.append(formatName);
                stringBuffer.append("')");
                // Clicks made before setSimditor are dropped without any feedback.
                if (editor == null || TextUtils.isEmpty(stringBuffer.toString()))
                    return;

                editor.loadUrl(stringBuffer.toString());
            }
        });

        imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping the image icon does nothing.
                if (imageClickListener != null) {
                    imageClickListener.onImageClick();
                }
            }
        });


        listButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("javascript: editor.toolbar.execCommand('");
                String formatName = "ul";
                stringBuffer.append(formatName);
                stringBuffer.append("')");
                if (editor == null || TextUtils.isEmpty(stringBuffer.toString()))
                    return;

                editor.loadUrl(stringBuffer.toString());
            }
        });
    }

    /** A page overrides onImageClick or onClickImage. */
    public interface OnClickImageListener {
        /**
         * Overriding this one bypasses onClickImage; if neither is overridden, the click ends in
         * the empty onClickImage.
         */
        default void onImageClick() {
            onClickImage();
        }

        default void onClickImage() {
        }
    }


}
