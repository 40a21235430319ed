package com.quanotor.partner.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A two-way switch of two buttons side by side (e.g. "标准" / "高清"). The chosen one is the button the screen has
 * disabled: it is shown filled in the app colour, the other one grey.
 */
public class ToggleBar extends LinearLayout {
    private final TextView leftBtn;
    private final TextView rightBtn;

    public ToggleBar(Context context) {
        this(context, null);
    }

    public ToggleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftBtn = button(context);
        rightBtn = button(context);
        addView(leftBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(rightBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView button(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(Color.parseColor("#2F80ED")));
        background.addState(new int[]{}, new ColorDrawable(Color.parseColor("#BBBBBB")));
        view.setBackground(background);
        view.setTextColor(ColorStateList.valueOf(Color.WHITE));
        return view;
    }

    public TextView getLeftBtn() {
        return leftBtn;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public void setText(String left, String right) {
        leftBtn.setText(left);
        rightBtn.setText(right);
    }

    public void setTextSize(float sp) {
        leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** The buttons' padding: vertical above and below the text, horizontal on its sides (in pixels). */
    public void setVerticalPadding(int vertical, int horizontal) {
        leftBtn.setPadding(horizontal, vertical, horizontal, vertical);
        rightBtn.setPadding(horizontal, vertical, horizontal, vertical);
    }
}
