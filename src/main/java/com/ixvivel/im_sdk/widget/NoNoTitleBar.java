/*
 * Title bar view that inflates a layout with a back button, a title, and an icon and a text on the
 * right. Setters expose the title text and the click listener and visibility of each button.
 */
package com.ixvivel.im_sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotor.partner.R;

public class NoNoTitleBar extends RelativeLayout {
    protected View backButton;
    protected TextView titleView, rightText;
    protected ImageView rightIcon;

    /**
     * defStyleAttr is ignored; this delegates to the two-argument constructor.
     */
    public NoNoTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public NoNoTitleBar(Context context) {
        super(context);
        init(context, null);
    }

    public NoNoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * attrs is accepted but not read; the layout is inflated into this view so bindViews can find
     * its children.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.nono_widget_title_bar, this);
        bindViews();

    }

    private void bindViews() {
        backButton = findViewById(R.id.view_iv_back);
        titleView = findViewById(R.id.view_tv_title);
        rightIcon = findViewById(R.id.view_iv_right_icon);
        rightText = findViewById(R.id.view_tv_right);
    }

    public void setRightImageResource(int rightImageResource) {
        rightIcon.setImageResource(rightImageResource);
    }

    public void setRightImageClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    /**
     * Sets the label and its click listener together.
     */
    public void setRightTextClickListener(String txt, OnClickListener listener) {
        rightText.setText(txt);
        rightText.setOnClickListener(listener);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the hidden item keeps its space and the rest of
     * the bar does not shift.
     */
    public void setRightImageVisiblilty(boolean visible) {
        rightIcon.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightTextVisiblilty(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * Takes a raw View visibility constant, so GONE is possible here, unlike the right-side
     * setters.
     */
    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
