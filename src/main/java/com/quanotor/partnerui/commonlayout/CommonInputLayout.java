/*
 * Builds a form row with a styled title, a required-field star and a text field, plus optional
 * pieces that stay as the layout file defines them until a setter touches them: a unit label, a
 * second field with its own unit, flag labels and an image button on the right. Construction reads
 * the CommonLayout attributes, including a hint, and only then inflates and wires the views, since
 * wiring applies those stored values. Callers read and write the fields through trimmed getters
 * and setters, can switch to a two-field arrangement with setDoubleInput, and add or hide dividers
 * around the inflated row.
 */
package com.quanotor.partnerui.commonlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partnerui.R;

public class CommonInputLayout extends LinearLayout implements FormItem {
    private View rootView;
    private TextView titleView,unitView,inputFlagView,otherInputFlagView,secondUnitView;
    private EditText inputView,secondInputView;
    private ImageView rightButton;
    private View starView;
    private String title;
    private String hint;
    private boolean mustFillIn;
    private int titleColor;
    private float titleSize;
    public CommonInputLayout(Context context) {
        this(context,null);
    }

    public CommonInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        readAttributes(attrs);
        initView();
    }

    /**
     * Same attribute read as the other rows plus the hint; absent attributes give a null title and
     * hint, false for the required flag, a color resource and 15sp. Recycled in finally so the
     * array is released even on failure.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.CommonLayout, 0, 0
        );
        try {
            title = typedArray.getString(R.styleable.CommonLayout_title);
            mustFillIn = typedArray.getBoolean(R.styleable.CommonLayout_must_fill_in, false);
            titleColor = typedArray.getColor(R.styleable.CommonLayout_titleColor, ContextCompat.getColor(getContext(), R.color.text_color_3));
            // The fallback is converted from 15sp to pixels because getDimension returns pixels;
            // at scaled density 3 that is 45px.
            titleSize = typedArray.getDimension(R.styleable.CommonLayout_titleSize,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
            hint = typedArray.getString(R.styleable.CommonLayout_hint);
        } finally {
            typedArray.recycle();
        }
    }

    private void initView(){
        // No parent at inflation, so root layout attributes are lost; addView below supplies
        // full-width, wrap-height params instead.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_common_input,null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setTextColor(titleColor);
        // Pixel unit because titleSize is already in pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
        starView = rootView.findViewById(R.id.tv_star);
        inputView = (EditText) rootView.findViewById(R.id.et_input);
        inputView.setHint(hint);
        secondInputView = (EditText) rootView.findViewById(R.id.et_seecond_input);
        inputFlagView = (TextView) rootView.findViewById(R.id.input_flag);
        unitView = (TextView) rootView.findViewById(R.id.tv_unit);
        secondUnitView = (TextView) rootView.findViewById(R.id.tv_second_unit);
        otherInputFlagView = (TextView) rootView.findViewById(R.id.tv_other_flag);
        rightButton = (ImageView) rootView.findViewById(R.id.iv_btn);
        setTitle(title);
        setStarVisibility(mustFillIn ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    public void setTitle(String title){
        if (titleView!=null){
            titleView.setText(title);
        }
    }

    public void setTitleTextSize(float size){
        if (titleView!=null){
            // Here size is taken as sp, not the pixels used during construction.
            titleView.setTextSize(size);
        }
    }

    public void setTitleTextColor(int color){
        if (titleView!=null){
            titleView.setTextColor(color);
        }
    }

    public void setUnit(String unit){
        if (unitView!=null){
            // Any call makes the unit visible, even with an empty or null string;
            // setUnitVisibility is the way to hide it.
            unitView.setVisibility(VISIBLE);
            unitView.setText(unit);
        }
    }

    public void setRightButton(int resourceId,OnClickListener listener){
        if (rightButton!=null){
            rightButton.setVisibility(VISIBLE);
            // resourceId is a drawable resource; the listener replaces any listener set before.
            rightButton.setImageDrawable(ContextCompat.getDrawable(getContext(),resourceId));
            rightButton.setOnClickListener(listener);
        }
    }

    public void setSecondUnit(String unit){
        if (secondUnitView!=null){
            secondUnitView.setVisibility(VISIBLE);
            secondUnitView.setText(unit);
        }
    }

    public void setSecondUnitVisibility(int visibility){
        if (secondUnitView!=null){
            secondUnitView.setVisibility(visibility);
        }
    }

    public TextView getUnitView() {
        return unitView;
    }

    /**
     * 输入框的单位后面添加右箭头
     */
    public void setUnitRightArrow() {
        if (unitView != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_right_arrows);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size; without this the bounds stay empty and the arrow does not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            unitView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setUnitVisibility(int visibility){
        if (unitView!=null){
            unitView.setVisibility(visibility);
        }
    }

    public void setTitleVisibility(int visibility){
        if (titleView!=null){
            titleView.setVisibility(visibility);
        }
    }

    public void setInputFlag(String flag){
        // A null or empty flag changes nothing, leaving the view as it was.
        if (!TextUtils.isEmpty(flag)){
            inputFlagView.setVisibility(VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) inputFlagView.getLayoutParams();
            layoutParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            // Wrap-content in both directions with a 5dp right margin, which is 15px at density 3.
            layoutParams.setMargins(0,0,SizeUtils.dp2px(5),0);
            inputFlagView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
            inputFlagView.setText(flag);
        }
    }

    public void setOtherInputFlag(String otherInputFlag){
        if (!TextUtils.isEmpty(otherInputFlag)){
            otherInputFlagView.setVisibility(VISIBLE);
            otherInputFlagView.setText(otherInputFlag);
        }
    }

    public String getInputText(){
        // Trimmed, so "  12 " gives "12" and blank input gives an empty string; null comes only
        // when the field was not found.
        return inputView!=null ?inputView.getText().toString().trim():null;
    }

    public String getSecondInputText(){
        return secondInputView!=null ?secondInputView.getText().toString().trim():null;
    }

    public EditText getInputView() {
        return inputView;
    }

    public EditText getSecondInputView() {
        return secondInputView;
    }

    public void setInputText(String input){
        if (inputView!=null){
            inputView.setText(input);
        }
    }

    public void setSecondInputText(String input){
        if (secondInputView!=null){
            secondInputView.setText(input);
        }
    }

    public void setInputTextHint(String hint) {
        if (inputView!=null){
            inputView.setHint(hint);
        }
    }

    public void setSecondInputTextHint(String hint){
        if (secondInputView!=null){
            secondInputView.setHint(hint);
        }
    }

    public void setSecondInputVisibility(int visibility){
        if (secondInputView!=null){
            secondInputView.setVisibility(visibility);
            // The first flag view follows the second field, so hiding the second field hides the
            // flag as well.
            inputFlagView.setVisibility(visibility);
        }
    }

    /**
     * 设置输入框是否可编辑
     */
    public void setInputEditable(boolean inputEditable) {
        // Both focus flags change together so the field can neither take nor refuse focus by touch
        // alone while the other path differs; the text itself is left alone.
        inputView.setFocusable(inputEditable);
        inputView.setFocusableInTouchMode(inputEditable);
    }


    /**
     * 双输入框设置
     */
    public void setDoubleInput(){
        //将星号视图的比例设置为1
        LinearLayout.LayoutParams layoutParams = (LayoutParams) starView.getLayoutParams();
        // The casts here and below require the star and the first field to sit in a LinearLayout,
        // or a ClassCastException follows. Once the first field drops to weight 0 and wraps its
        // content, the weighted star absorbs the leftover row width.
        layoutParams.weight = 1;
        //将左边输入框的占比设置为0
        LinearLayout.LayoutParams layoutParams1 = (LayoutParams) getInputView().getLayoutParams();
        layoutParams1.weight = 0;
        layoutParams1.width = LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean isMustFillIn() {
        return this.mustFillIn;
    }

    @Override
    public void setMustFillIn(boolean mustFillIn) {
        this.mustFillIn = mustFillIn;
        // Keeps the star matching the flag isMustFillIn reports.
        setStarVisibility(mustFillIn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStarVisibility(int visibility) {
        if (starView!=null){
            starView.setVisibility(visibility);
        }
    }

    @Override
    public void addTopDivider() {
        // One pixel high; the second argument is a color resource id that the overload resolves.
        addTopDivider(1, R.color.gray_line);
    }

    @Override
    public void addTopDivider(int dividerHeight, int dividerColor) {
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(),dividerColor));
        LinearLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,dividerHeight);
        layoutParams.setMargins(SizeUtils.dp2px(15),0,0,0);
        // Index 0 places it above the row and above any earlier top divider; the 15dp left margin
        // is converted to pixels.
        addView(view,0,layoutParams);
    }

    @Override
    public void addBottomDivider() {
        addBottomDivider(1, R.color.gray_line);
    }

    @Override
    public void addBottomDivider(int dividerHeight, int dividerColor) {
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(),dividerColor));
        LinearLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,dividerHeight);
        layoutParams.setMargins(SizeUtils.dp2px(15),0,0,0);
        // Appended last, so it sits below the row and any earlier bottom divider.
        addView(view,layoutParams);
    }

    /**
     * Hides the dividers added above or below the row.
     */
    public void hideDivider() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child except the inflated row counts as a divider here, so all top and bottom
            // dividers are hidden; they stay attached and can be shown again.
            if (getChildAt(i) != rootView) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }
}
