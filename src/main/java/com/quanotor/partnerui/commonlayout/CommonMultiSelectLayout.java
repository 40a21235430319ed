/*
 * Builds a form row that shows a styled title, a required-field star, a text label and a
 * multi-choice radio layout, with an input area that appears only when a chosen option's name
 * equals the text set by setNeedInputText. Construction reads the CommonLayout attributes,
 * inflates and wires the views, then registers the selection listener, which must come after
 * inflation because it attaches to the radio layout. The listener is the only code that shows or
 * hides the input area and clears its two fields; the other methods pass text, hints, visibility
 * and item data through to the child views, and add dividers around the row.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partnerui.R;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.List;

/**
 * 带输入的多选控件，输入文字可选，通过setNeedInputText方法设置
 * 1.多选框
 * 2.输入框
 * 3.输入标题
 * 4.文字
 * 5.标题
 */
public class CommonMultiSelectLayout extends LinearLayout implements FormItem {
    private View rootView;
    private EditText inputView,secondInputView;
    private TextView titleView, unitView, textView,secondUnitView,inputTitleView;
    private MultiRadioLayout radioLayout;
    private View starView;
    private String title;
    private boolean mustFillIn;
    private int titleColor;
    private float titleSize;
    private String needInputText;
    /**
     * The area the selection listener shows or hides as a whole.
     */
    private LinearLayout inputContainer;

    public CommonMultiSelectLayout(Context context) {
        this(context, null);
    }

    public CommonMultiSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        readAttributes(attrs);
        initView();
        initListener();
    }

    /**
     * Reads title, required flag, title color and size; unlike the input row, no hint is read
     * here. Missing values fall back to a null title, false, a color resource and 15sp, and the
     * array is recycled in finally.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.CommonLayout, 0, 0
        );
        try {
            title = typedArray.getString(R.styleable.CommonLayout_title);
            mustFillIn = typedArray.getBoolean(R.styleable.CommonLayout_must_fill_in, false);
            titleColor = typedArray.getColor(R.styleable.CommonLayout_titleColor, ContextCompat.getColor(getContext(), R.color.text_color_3));
            // Converted from 15sp to pixels to match the pixel value getDimension returns, e.g.
            // 30px at scaled density 2.
            titleSize = typedArray.getDimension(R.styleable.CommonLayout_titleSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        } finally {
            typedArray.recycle();
        }
    }

    private void initView() {
        // Inflated without a parent, so root layout attributes are dropped and the params passed
        // to addView decide the row size.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_common_multi_select, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setTextColor(titleColor);
        // PX unit because titleSize is already in pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        starView = rootView.findViewById(R.id.tv_star);
        textView = (TextView) rootView.findViewById(R.id.tv_text);
        radioLayout = (MultiRadioLayout) rootView.findViewById(R.id.mrl);
        inputContainer = (LinearLayout) rootView.findViewById(R.id.ll_input);
        inputView = (EditText) rootView.findViewById(R.id.et_input);
        unitView = (TextView) rootView.findViewById(R.id.tv_unit);
        secondInputView = (EditText) rootView.findViewById(R.id.et_seecond_input);
        secondUnitView = (TextView) rootView.findViewById(R.id.tv_second_unit);
        inputTitleView = (TextView) rootView.findViewById(R.id.tv_input_title);
        setTitle(title);
        setStarVisibility(mustFillIn ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleTextSize(float size) {
        if (titleView != null) {
            // Interpreted as sp, unlike the pixel size used at construction.
            titleView.setTextSize(size);
        }
    }

    public void setTitleTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTitleVisibility(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setUnit(String unit) {
        if (unitView != null) {
            // Shows the unit on every call, even for empty text.
            unitView.setVisibility(VISIBLE);
            unitView.setText(unit);
        }
    }

    public TextView getUnitView() {
        return unitView;
    }

    public TextView getSecondIUnitView() {
        return secondUnitView;
    }

    /**
     * 输入框的单位后面添加右箭头
     */
    public void setUnitRightArrow() {
        if (unitView != null) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_right_arrows);
            // Bounds must be set because setCompoundDrawables uses them as given; the minimum
            // width and height size the arrow to its intrinsic minimum.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            unitView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setUnitVisibility(int visibility) {
        if (unitView != null) {
            unitView.setVisibility(visibility);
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

    public void setSecondInputText(String input){
        if (secondInputView!=null){
            secondInputView.setText(input);
        }
    }

    public void setInputTitle(String inputTitle) {
        if (inputTitleView != null) {
            inputTitleView.setText(inputTitle);
        }
    }

    public EditText getInputView() {
        return inputView;
    }

    public EditText getSecondInputView() {
        return secondInputView;
    }

    public void setTextVisibility(int visibility) {
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }

    @Override
    public void setStarVisibility(int visibility) {
        if (starView != null) {
            starView.setVisibility(visibility);
        }
    }

    public void setSecondInputVisibility(int visibility){
        if (secondInputView!=null){
            secondInputView.setVisibility(visibility);
            // The flag view is looked up by id on each call rather than kept in a field, and
            // follows the second field's visibility.
            findViewById(R.id.input_flag).setVisibility(visibility);
        }
    }

    public String getInputText() {
        // Trimmed text, empty when blank; null only if the field was not found.
        return inputView != null ? inputView.getText().toString().trim() : null;
    }

    public String getSecondInputText(){
        return secondInputView!=null ?secondInputView.getText().toString().trim():null;
    }

    public void setInputText(String input){
        if (inputView!=null){
            inputView.setText(input);
        }
    }

    public void setDatas(List<MultiRadioItem> datas){
        if (radioLayout!=null){
            // Item data goes straight to the radio layout; which item opens the input area depends
            // on needInputText matching an item's name.
            radioLayout.setDatas(datas);
        }
    }

    public void setNeedInputText(String needInputText){
        // Only stored and shown as the input title here; the show-or-hide rule runs on the next
        // selection, so a selection made earlier is not re-checked.
        this.needInputText = needInputText;
        setInputTitle(this.needInputText);
    }

    public void selectRadio(int pos){
        if (radioLayout!=null){
            radioLayout.selectByIndex(pos);
        }
    }

    /**
     * Selects the item of that index as a tap would; null selects nothing.
     */
    public void select(Integer index) {
        if (radioLayout != null) {
            radioLayout.selectByIndex(index);
        }
    }

    public void selectItem(Integer index) {
        // Same as select.
        select(index);
    }

    public MultiRadioLayout getMultiRadioView(){
        return radioLayout;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTextView() {
        return textView;
    }

    private void initListener(){
        // A selection affects the input area only when needInputText is non-empty; otherwise the
        // listener returns without touching it.
        radioLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem data, int position) {
                if (!TextUtils.isEmpty(needInputText)){
                    // Exact, case-sensitive name match. With needInputText set to "Other",
                    // choosing the item named "Other" shows the input area; choosing any other
                    // item clears both fields and hides it, so typed text does not outlive a
                    // switch away.
                    if (TextUtils.equals(needInputText,data.getName())){
                        inputContainer.setVisibility(VISIBLE);
                    }else {
                        inputView.setText(null);
                        secondInputView.setText(null);
                        inputContainer.setVisibility(GONE);
                    }
                }
            }
        });
    }

    /**
     * 双输入框设置
     */
    public void setDoubleInput(){
        //将另一星号视图的比例设置为1
        LinearLayout.LayoutParams layoutParams = (LayoutParams) rootView.findViewById(R.id.tv_other_star).getLayoutParams();
        // The casts require tv_other_star and the first field to have LinearLayout parents.
        // Dropping the first field to weight 0 with wrapped width leaves the spare width to the
        // weighted star view.
        layoutParams.weight = 1;
        //将左边输入框的占比设置为0
        LinearLayout.LayoutParams layoutParams1 = (LayoutParams) getInputView().getLayoutParams();
        layoutParams1.weight = 0;
        layoutParams1.width = LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean isMustFillIn() {
        return mustFillIn;
    }

    @Override
    public void setMustFillIn(boolean mustFillIn) {
        this.mustFillIn = mustFillIn;
        // Keeps the star in step with the stored flag.
        setStarVisibility(mustFillIn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addTopDivider() {
        // One pixel high; the color argument is a resource id resolved in the overload.
        addTopDivider(1, R.color.gray_line);
    }

    @Override
    public void addTopDivider(int dividerHeight, int dividerColor) {
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), dividerColor));
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
        layoutParams.setMargins(SizeUtils.dp2px(15), 0, 0, 0);
        // Index 0 stacks it above the row and above earlier top dividers, indented 15dp on the
        // left.
        addView(view, 0, layoutParams);
    }

    @Override
    public void addBottomDivider() {
        addBottomDivider(1, R.color.gray_line);
    }

    @Override
    public void addBottomDivider(int dividerHeight, int dividerColor) {
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), dividerColor));
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
        layoutParams.setMargins(SizeUtils.dp2px(15), 0, 0, 0);
        // Appended last, below the row and any earlier bottom dividers.
        addView(view, layoutParams);
    }
}
