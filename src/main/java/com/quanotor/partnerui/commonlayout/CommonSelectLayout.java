/*
 * Shows a titled selection row, where a star marks a required field and a text view holds the
 * chosen value or, while it is empty, a hint. The caller registers a click listener to open its
 * own picker and writes the choice back with setSelectContent; enableInput lets the same view
 * accept typed text instead. The trailing arrow icon can be removed and restored. Dividers added
 * above or below the row can later be hidden by hideDivider, which hides every child except the
 * inflated row.
 */
package com.quanotor.partnerui.commonlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partnerui.R;

/**
 * 通用选择布局
 */

public class CommonSelectLayout extends LinearLayout implements FormItem {
    private String title;
    private TextView titleView;
    private View starView;
    private TextView selectView;
    private String hint;
    private int titleColor;
    private float titleSize;
    private boolean mustFillIn;
    private View rootView;

    public CommonSelectLayout(Context context) {
        this(context, null);
    }

    public CommonSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // readAttributes runs first because initViews styles the title and sets the hint from the
        // fields it fills.
        readAttributes(attrs);
        initViews();
    }

    /**
     * The views are built by the constructor; nothing is left to prepare.
     */
    public void init() {
    }

    /**
     * 设置选择监听事件
     */
    public void setOnSelectListener(OnClickListener listener) {
        // A null listener is ignored, so an earlier listener cannot be removed through this
        // method.
        if (selectView != null && listener != null)
            selectView.setOnClickListener(listener);
    }


    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.CommonLayout, 0, 0);
        try {
            title = a.getString(R.styleable.CommonLayout_title);
            mustFillIn = a.getBoolean(R.styleable.CommonLayout_must_fill_in, false);
            titleColor = a.getColor(R.styleable.CommonLayout_titleColor, ContextCompat.getColor(getContext(), R.color.text_color_3));
            // Without a titleSize attribute the size falls back to 15sp converted to pixels, which
            // initViews applies in pixel units.
            titleSize = a.getDimension(R.styleable.CommonLayout_titleSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
            hint = a.getString(R.styleable.CommonLayout_hint);
        } finally {
            a.recycle();
        }

    }

    private void initViews() {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_common_select, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        starView = rootView.findViewById(R.id.tv_star);
        selectView = (TextView) rootView.findViewById(R.id.tv_select);
        selectView.setHint(hint);
        setTitle(title);
        setStarVisibility(mustFillIn ? View.VISIBLE : View.GONE);

        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置标题
     */

    public void setTitle(String t) {
        if (titleView != null) titleView.setText(t);
    }

    /**
     * 设置标题文字大小
     */

    public void setTitleTextSize(float s) {
        // This single-argument overload treats s as sp, unlike the pixel size applied in
        // initViews.
        if (titleView != null) titleView.setTextSize(s);
    }

    /**
     * 设置标题文字颜色
     */

    public void setTitleTextColor(int color) {
        if (titleView != null) titleView.setTextColor(color);
    }

    /**
     * 获取标题控件
     */

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 获取内容输入框
     */

    public TextView getSelectView() {
        return selectView;
    }

    /**
     * 清除输入框的图标
     */

    public void clearSelectIcon() {
        if (selectView != null) {
            // This removes all four compound drawables, not only the arrow.
            selectView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Shows the down arrow at the end of the select text again (after clearSelectIcon).
     */
    public void showArrow() {
        if (selectView != null) {
            // This puts the arrow on the right side and leaves the other three sides empty.
            selectView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(getContext(), R.drawable.dowmarrow_icon), null);
        }
    }

    /**
     * Lets the user type the content instead of picking it.
     */
    public void enableInput() {
        if (selectView != null) {
            // The view gets a text input type, focus on touch and a visible cursor; no method here
            // turns these off again.
            selectView.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
            selectView.setFocusableInTouchMode(true);
            selectView.setCursorVisible(true);
        }
    }

    /**
     * 设置输入框内容
     */

    public void setSelectContent(String content) {
        if (selectView != null) selectView.setText(content);
    }

    /**
     * 获取输入框内容
     */

    public String getSelectContent() {
        // The text is trimmed, so content of only spaces reads as an empty string.
        if (selectView != null) return selectView.getText().toString().trim();
        return null;
    }

    /**
     * 设置输入框hint
     */

    public void setSelectTextHint(String h) {
        if (selectView != null) selectView.setHint(h);
    }

    /**
     * 设置标题是否可见
     */

    public void setTitleVisibility(int visibility) {
        if (titleView != null) titleView.setVisibility(visibility);
    }


    /**
     * 获取是否一定要填写
     */

    @Override
    public boolean isMustFillIn() {
        return mustFillIn;
    }

    /**
     * 设置是否一定要填写
     */

    @Override
    public void setMustFillIn(boolean m) {
        this.mustFillIn = m;
        // Only the star is toggled; nothing here checks that a value was chosen.
        setStarVisibility(m ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStarVisibility(int visibility) {
        if (starView != null)
            starView.setVisibility(visibility);
    }

    @Override
    public void addDefaultTopDivider() {
        addTopDivider(1, R.color.gray_line);
    }

    @Override
    public void addTopDivider(int width, int color) {
        View divider = new View(getContext());
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, width);
        params.setMargins(SizeUtils.dp2px(15), 0, 0, 0);
        // Index 0 places the divider above the inflated row. Width is its thickness in pixels,
        // color is a color resource id, and the divider is indented 15dp on the left.
        addView(divider, 0, params);
    }

    @Override
    public void addDefaultBottomDivider() {
        addBottomDivider(1, R.color.gray_line);
    }

    @Override
    public void addBottomDivider(int width, int color) {
        View divider = new View(getContext());
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, width);
        params.setMargins(SizeUtils.dp2px(15), 0, 0, 0);
        // Appended after the last child, so the divider sits below the row.
        addView(divider, params);
    }

    /**
     * Hides the dividers added above or below the row.
     */
    public void hideDivider() {
        // Dividers are hidden, not removed, so each one keeps its index and any divider added
        // later is still visible.
        for (int i = 0; i < getChildCount(); i++) {
            // The comparison is by reference, so rootView stays visible wherever dividers were
            // inserted around it.
            if (getChildAt(i) != rootView) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }
}
