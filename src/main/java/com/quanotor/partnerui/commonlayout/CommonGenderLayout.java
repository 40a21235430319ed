/*
 * Builds a form row that pairs a styled title and an optional required-field star with a radio
 * group for choosing gender. Construction reads the CommonLayout attributes into fields, then
 * inflates the row layout and applies those fields, so the attribute read must come first. Callers
 * change the title, star and selection afterwards through the setters, and can stack thin dividers
 * above or below the inflated row.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partnerui.R;

/**
 * 单选（性别）框
 */
public class CommonGenderLayout extends LinearLayout implements FormItem{
    private View rootView;
    private RadioGroup genderGroup;
    private TextView titleView;
    private View starView;
    private String title;
    private boolean mustFillIn;
    private int titleColor;
    private float titleSize;
    public CommonGenderLayout(Context context) {
        this(context,null);
    }

    public CommonGenderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        readAttributes(attrs);
        initView();
    }

    /**
     * Stores title, required flag, title color and title size from the XML attributes, falling
     * back to a color resource and to 15sp. With null attrs, as from the one-argument constructor,
     * every value takes its fallback. The TypedArray is recycled in finally so it is released even
     * if a lookup throws.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.CommonLayout, 0, 0
        );
        try {
            title = typedArray.getString(R.styleable.CommonLayout_title);
            mustFillIn = typedArray.getBoolean(R.styleable.CommonLayout_must_fill_in, false);
            titleColor = typedArray.getColor(R.styleable.CommonLayout_titleColor, ContextCompat.getColor(getContext(), R.color.text_color_3));
            // getDimension yields pixels, so the 15sp fallback is converted to pixels too; with a
            // scaled density of 2 it becomes 30px.
            titleSize = typedArray.getDimension(R.styleable.CommonLayout_titleSize,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        } finally {
            typedArray.recycle();
        }
    }

    private void initView(){
        // Inflated without a parent, so layout attributes on the XML root are dropped; the
        // MATCH_PARENT by WRAP_CONTENT params passed to addView below decide the row size instead.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_common_gender, null );
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setTextColor(titleColor);
        // titleSize is already in pixels, so the PX unit stops it from being scaled a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
        genderGroup = (RadioGroup) rootView.findViewById(R.id.rg_gender);
        starView = rootView.findViewById(R.id.tv_star);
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

    public RadioGroup getGenderView() {
        return genderGroup;
    }

    public void checkGender(int id){
        if (genderGroup!=null){
            // id is a child RadioButton's view id; RadioGroup treats -1 as clearing the selection.
            genderGroup.check(id);
        }
    }

    public void setTitleTextSize(float size){
        if (titleView!=null){
            // The one-argument setTextSize reads size as sp, unlike the pixel size applied at
            // construction.
            titleView.setTextSize(size);
        }
    }

    public void setTitleTextColor(int color){
        if (titleView!=null){
            titleView.setTextColor(color);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleVisibility(int visibility){
        if (titleView!=null){
            titleView.setVisibility(visibility);
        }
    }


    @Override
    public boolean isMustFillIn() {
        return this.mustFillIn;
    }

    @Override
    public void setMustFillIn(boolean mustFillIn) {
        this.mustFillIn = mustFillIn;
        // Keeps the star in step with the flag that isMustFillIn returns.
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
        // Height 1 is in pixels, and the color argument is a color resource id that ContextCompat
        // resolves in the two-argument overload.
        addTopDivider(1, R.color.gray_line);
    }

    @Override
    public void addTopDivider(int dividerHeight, int dividerColor) {
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(),dividerColor));
        LinearLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,dividerHeight);
        layoutParams.setMargins(SizeUtils.dp2px(15),0,0,0);
        // Index 0 puts the divider above the row and above any top divider added before it; the
        // 15dp left margin becomes 45px at density 3.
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
        // Appended at the end, so it falls below the row and below any earlier bottom divider.
        addView(view,layoutParams);
    }
}
