/*
 * Shows a titled text box for a remark with a live character counter displayed as count/max.
 * Attributes supply the title, its color and size, the hint, whether the field is required and the
 * maximum length, which defaults to 100. initViews builds the view, registers a watcher that
 * refreshes the counter after each edit, and then calls setMaxSize, which installs the length
 * filter and writes the first counter text. getRemarkText returns the entered text trimmed.
 */
package com.quanotor.partnerui.commonlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partnerui.R;

/**
 * 备注布局
 */

public class CommonRemarkLayout extends LinearLayout implements FormItem {
    private String title;
    private TextView titleView;
    private View starView;
    private TextView remarkSizeView;
    private String hint;
    private int titleColor;
    private float titleSize;
    private boolean mustFillIn;
    private EditText remarkEdit;
    private View rootView;
    /**
     * One limit serves both the input filter and the right-hand number of the counter.
     */
    private int maxSize;

    public CommonRemarkLayout(Context context) {
        this(context, null);
    }

    public CommonRemarkLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // readAttributes runs first because initViews uses the title, hint, colors and maxSize
        // that it fills in.
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.CommonLayout, 0, 0);
        try {
            title = a.getString(R.styleable.CommonLayout_title);
            mustFillIn = a.getBoolean(R.styleable.CommonLayout_must_fill_in, false);
            titleColor = a.getColor(R.styleable.CommonLayout_titleColor, ContextCompat.getColor(getContext(), R.color.text_color_3));
            titleSize = a.getDimension(R.styleable.CommonLayout_titleSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
            hint = a.getString(R.styleable.CommonLayout_hint);
            maxSize = a.getInt(R.styleable.CommonLayout_maxSize, 100);
        } finally {
            a.recycle();
        }

    }

    private void initViews() {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_common_remark, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        starView = rootView.findViewById(R.id.tv_star);
        remarkEdit = (EditText) rootView.findViewById(R.id.et_remark);
        remarkSizeView = (TextView) rootView.findViewById(R.id.tv_remark_size);

        setTitle(title);
        setStarVisibility(mustFillIn ? View.VISIBLE : View.GONE);
        remarkEdit.setHint(hint);
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter counts trimmed text while the length filter counts every character,
                // so "  ab " with a limit of 100 shows 2/100 even though five characters are used.
                if (editable != null)
                    remarkSizeView.setText(editable.toString().trim().length() + "/" + maxSize);
            }
        });
        // This is called after the watcher is attached, so the counter shows text such as 0/100
        // before the first edit.
        setMaxSize(maxSize);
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
     * 获取输入框
     */

    public EditText getRemarkView() {
        return remarkEdit;
    }

    /**
     * 获取标题控件
     */

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 设置标题是否可见
     */

    public void setTitleVisibility(int visibility) {
        if (titleView != null) titleView.setVisibility(visibility);
    }

    /**
     * 获取备注字符串
     */

    public String getRemarkText() {
        // The text is trimmed, so a remark of only spaces reads as an empty string.
        if (remarkEdit != null) return remarkEdit.getText().toString().trim();
        return null;
    }

    /**
     * 设置输入框hint
     */

    public void setRemarkHint(String remarkHint) {
        if (remarkEdit != null) remarkEdit.setHint(remarkHint);
    }

    /**
     * 设置输入框内容
     */

    public void setRemarkText(String remarkText) {
        // setText passes through the length filter and the watcher, so longer text is cut to
        // maxSize and the counter refreshes.
        if (remarkEdit != null) remarkEdit.setText(remarkText);
    }

    /**
     * 设置备注允许最大的字符数量
     */

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        // This replaces any filters already on the box with a single LengthFilter, which applies
        // to later changes of the text.
        remarkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
        // The counter is written directly so a new limit shows at once; for example, twelve
        // characters with the limit raised to 200 read 12/200.
        remarkSizeView.setText(remarkEdit.getText().toString().trim().length() + "/" + maxSize);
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
        // Only the star is toggled; nothing here checks that a remark was entered.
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
        // Index 0 places the divider above the inflated view. Width is its thickness in pixels,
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
        // Appended after the last child, so the divider sits below the remark box.
        addView(divider, params);
    }
}
