/*
 * A placeholder page built wholly in code: a vertical, horizontally centred stack of a 200dp
 * square image, a centred hint text and a bold blue action button, pushed down by top padding. The
 * button starts hidden and is shown, relabelled or wired through the setters, each of which checks
 * its child for null.
 */
package com.quanotor.partnerui.defaultview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partnerui.R;
import com.quanotor.partner.corelib.typeface.TextViewFont;

/**
 * 默认显示页
 */

public class DefaultView extends LinearLayout {
    private ImageView imageView;
    private TextView clickButton;
    private TextViewFont hintView;

    public DefaultView(Context context) {
        this(context, null);
    }

    public DefaultView(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no theme default style is applied.
        super(context, attrs, 0);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        // The 100dp top padding moves the whole stack down from the top edge.
        setPadding(0, SizeUtils.dp2px(100f), 0, 0);
        //添加图片
        imageView = new ImageView(getContext());
        // CENTER_CROP fills the 200dp square and crops any part of the image that does not fit.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams imageParams = new LayoutParams(SizeUtils.dp2px(200f), SizeUtils.dp2px(200f));


        addView(imageView, imageParams);

        //添加提示语
        hintView = new TextViewFont(getContext());
        hintView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_1));
        hintView.setGravity(Gravity.CENTER);
        // 15sp is turned into pixels and set as pixels, which gives the same size as setting it in
        // SP.
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, getResources().getDisplayMetrics()));
        LayoutParams textVoiewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 50dp side margins narrow the hint so long text wraps within them.
        textVoiewParams.setMargins(SizeUtils.dp2px(50f), SizeUtils.dp2px(25f), SizeUtils.dp2px(50f), 0);

        addView(hintView, textVoiewParams);

        //按钮点击
        clickButton = new TextViewFont(getContext());
        clickButton.setText("请刷新");
        clickButton.setGravity(Gravity.CENTER);
        clickButton.setTextColor(ContextCompat.getColor(getContext(), R.color.app_blue));
        clickButton.getPaint().setFakeBoldText(true);
        // The 15dp padding on all sides enlarges the tappable area around the label.
        clickButton.setPadding(SizeUtils.dp2px(15f), SizeUtils.dp2px(15f), SizeUtils.dp2px(15f), SizeUtils.dp2px(15f));
        clickButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, getResources().getDisplayMetrics()));
        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER;
        addView(clickButton, textViewParams);
        // Hidden until setClickButtonVisibility shows it.
        clickButton.setVisibility(GONE);
    }

    public void setHint(String hint) {
        if (hintView != null) {
            hintView.setText(hint);
        }
    }

    public void setClickButtonVisibility(int visibility) {
        if (clickButton != null) {
            clickButton.setVisibility(visibility);
        }
    }

    public void setClickButtonClickListener(OnClickListener listener) {
        if (clickButton != null) {
            clickButton.setOnClickListener(listener);
        }
    }

    public void setClickButtonHint(String hint) {
        if (clickButton != null) {
            clickButton.setText(hint);
        }
    }

    /**
     * Takes a drawable resource ID, not a view ID.
     */
    public void setImageID(int id) {
        if (imageView != null) {
            imageView.setImageResource(id);
        }
    }
}
