/*
 * Builds a labelled form row: it reads a title and a must-fill-in flag from the CommonLayout
 * attributes, inflates item_common_input and adds it as a child. It then forwards setters and
 * getters to the inflated title, star, one or two EditTexts, unit labels and flag labels. The
 * constructor must read attributes before initViews, which applies them. Most setters do nothing
 * when their target view was not found in the layout.
 */
package com.quanotor.partner.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partner.common_lib.R;

public class CommonInputLayout extends LinearLayout {
    private View rootView;
    private EditText inputEdit;
    private EditText secondInputEdit;
    private TextView titleView;
    private TextView unitView;
    private TextView secondUnitView;
    private View starView;
    private TextView inputFlagView;
    private TextView otherFlagView;
    private String titleText;
    /**
     * Defaults to false when the attribute is absent; true shows the star, false makes it
     * INVISIBLE so its space is kept.
     */
    private boolean mustFillIn;

    public CommonInputLayout(Context context) {
        this(context, null);
    }

    public CommonInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // readAttributes has to run first because initViews applies titleText and mustFillIn.
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        // When attrs is null, as from the one-argument constructor, no XML values are read;
        // getBoolean then falls back to false.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CommonLayout, 0, 0);
        try {
            titleText = typedArray.getString(R.styleable.CommonLayout_title);
            mustFillIn = typedArray.getBoolean(R.styleable.CommonLayout_must_fill_in, false);
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            typedArray.recycle();
        }
    }

    private void initViews() {
        // Inflated with a null parent, so the root's XML layout params are dropped; addView below
        // supplies MATCH_PARENT width and WRAP_CONTENT height.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_common_input, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        starView = rootView.findViewById(R.id.tv_star);
        inputEdit = (EditText) rootView.findViewById(R.id.et_input);
        secondInputEdit = (EditText) rootView.findViewById(R.id.et_seecond_input);
        inputFlagView = (TextView) rootView.findViewById(R.id.input_flag);
        unitView = (TextView) rootView.findViewById(R.id.tv_unit);
        secondUnitView = (TextView) rootView.findViewById(R.id.tv_second_unit);
        otherFlagView = (TextView) rootView.findViewById(R.id.tv_other_flag);
        setTitle(titleText);
        setStarVisibility(mustFillIn ? View.VISIBLE : View.INVISIBLE);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        if (titleView != null) titleView.setText(title);
    }

    public void setUnit(String unit) {
        if (unitView != null) {
            // Always shows the unit label, even for a null or empty unit; use setUnitVisibility to
            // hide it again.
            unitView.setVisibility(VISIBLE);
            unitView.setText(unit);
        }
    }

    public void setSecondUnit(String second) {
        if (secondUnitView != null) {
            secondUnitView.setVisibility(VISIBLE);
            secondUnitView.setText(second);
        }
    }

    public void setSecondUnitVisibility(int visibility) {
        if (secondUnitView != null) {
            secondUnitView.setVisibility(visibility);
        }
    }

    public TextView getUnitView() {
        return unitView;
    }

    public void setUnitRightArrow() {
        if (unitView != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_right_arrows);
            // Bounds are needed because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, draws nothing without them; the minimum size serves as the drawable's
            // natural size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            unitView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setUnitVisibility(int visibility) {
        if (unitView != null) unitView.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        if (titleView != null) titleView.setVisibility(visibility);
    }

    /**
     * 设置输入框前标记（只需要在前边增加一个文本框即可）
     */
    public void setInputFlag(String name) {
        // A null or empty name leaves the flag view untouched, so an earlier flag stays shown.
        if (!TextUtils.isEmpty(name)) {
            inputFlagView.setVisibility(VISIBLE);
            // The cast requires the flag view's parent in item_common_input to be a LinearLayout;
            // the 5dp right margin separates the flag from the input.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputFlagView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.setMargins(0, 0, SizeUtils.dp2px(5), 0);
            inputFlagView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            inputFlagView.setText(name);
        }
    }

    public void setOtherInputFlag(String name) {
        // As with setInputFlag, an empty name changes nothing.
        if (!TextUtils.isEmpty(name)) {
            otherFlagView.setVisibility(VISIBLE);
            otherFlagView.setText(name);
        }
    }

    public String getInputText() {
        // Trimmed, so whitespace-only input reads as ""; null comes back only when the EditText
        // was not found.
        return inputEdit != null ? inputEdit.getText().toString().trim() : null;
    }

    public String getSecondInputText() {
        return secondInputEdit != null ? secondInputEdit.getText().toString().trim() : null;
    }

    public EditText getInputView() {
        return inputEdit;
    }

    public EditText getSecondInputView() {
        return secondInputEdit;
    }

    public void setInputText(String inputText) {
        if (inputEdit != null) {
            inputEdit.setText(inputText);
        }
    }

    public void setSecondInputText(String inputText) {
        if (secondInputEdit != null) {
            secondInputEdit.setText(inputText);
        }
    }

    public void setInputTextHint(String hint) {
        if (inputEdit != null) {
            inputEdit.setHint(hint);
        }
    }

    public void setSecondInputTextHint(String hint) {
        if (secondInputEdit != null) {
            secondInputEdit.setHint(hint);
        }
    }

    public void setSecondInputVisibility(int visibility) {
        if (secondInputEdit != null) {
            secondInputEdit.setVisibility(visibility);
            // The input flag follows the second input, so hiding the second field also hides any
            // flag set by setInputFlag.
            inputFlagView.setVisibility(visibility);
        }
    }

    public void setStarVisibility(int visibility) {
        if (starView != null) starView.setVisibility(visibility);
    }

    public void addDivider() {
        View line = new View(getContext());
        line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_line));
        // One pixel tall, inset 15dp on the left; index 0 puts it above the row, and each call
        // adds another line.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.setMargins(SizeUtils.dp2px(15), 0, 0, 0);
        addView(line, 0, lineParams);
    }

    /**
     * 设置成两个输入框使用
     */
    public void setDoubleInput() {
        // The star gets weight 1 so it takes the spare width, while the first input shrinks to
        // wrap its content; both views need LinearLayout parents for these casts.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) starView.getLayoutParams();
        params.weight = 1f;

        params = (LinearLayout.LayoutParams) getInputView().getLayoutParams();
        params.weight = 0f;
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
    }
}
