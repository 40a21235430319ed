/*
 * Builds a form row whose value is picked rather than typed: it reads title and must-fill-in from
 * CommonLayout attributes, inflates item_common_select and adds it as a child. It exposes a
 * TextView, selectView, whose click handler and displayed value the caller supplies. Unlike the
 * input rows, a star that is not required is GONE, so it takes no space.
 */
package com.quanotor.partner.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partner.common_lib.R;

public class CommonSelectLayout extends LinearLayout {
    private View rootView;
    private TextView titleView;
    private TextView selectView;
    private View starView;

    private String titleText;

    private boolean mustFillIn;

    public CommonSelectLayout(Context context) {
        this(context, null);
    }

    public CommonSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        readAttributes(attrs);
        initViews();
    }

    public void setOnSelectListener(OnClickListener listener) {
        // A null listener is ignored, so this cannot remove a handler that was set earlier.
        if (selectView != null && null != listener) selectView.setOnClickListener(listener);
    }

    private void readAttributes(AttributeSet attrs) {
        // With null attrs from the one-argument constructor no XML values are read; getBoolean
        // falls back to false.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CommonLayout, 0, 0);
        try {
            titleText = typedArray.getString(R.styleable.CommonLayout_title);
            mustFillIn = typedArray.getBoolean(R.styleable.CommonLayout_must_fill_in, false);
        } finally {
            typedArray.recycle();
        }
    }

    private void initViews() {
        // A null parent drops the root's XML layout params; addView below supplies MATCH_PARENT
        // width and WRAP_CONTENT height.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_common_select, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        starView = rootView.findViewById(R.id.tv_star);
        selectView = (TextView) rootView.findViewById(R.id.tv_select);
        setTitle(titleText);
        setStarVisibility(mustFillIn ? View.VISIBLE : View.GONE);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        if (titleView != null) titleView.setText(title);
    }

    public TextView getSelectView() {
        return selectView;
    }

    public void setSelectContent(String input) {
        if (selectView != null) {
            selectView.setText(input);
        }
    }

    public String getSelectContent() {
        // getText excludes the hint, so an unpicked row returns "" and whitespace-only text is
        // trimmed to ""; null only when selectView was not found.
        return selectView != null ? selectView.getText().toString().trim() : null;
    }

    public void setSelectTextHint(String hint) {
        if (selectView != null) {
            selectView.setHint(hint);
        }
    }

    public void setTitleVisibility(int visibility) {
        if (titleView != null) titleView.setVisibility(visibility);
    }

    public void setStarVisibility(int visibility) {
        if (starView != null) starView.setVisibility(visibility);
    }

    public void addDivider() {
        View line = new View(getContext());
        line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_line));
        // One pixel tall, inset 15dp, inserted at index 0 above the row; each call adds another
        // line.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.setMargins(SizeUtils.dp2px(15), 0, 0, 0);
        addView(line, 0, lineParams);
    }
}
