/*
 * Builds a form row pairing a MultiRadioLayout choice list with a hidden input section: it reads
 * title and must-fill-in from CommonLayout attributes and inflates item_common_multi_select.
 * Setters and getters forward to its title, star, text, unit labels and two EditTexts. The
 * constructor reads attributes, finds views, then registers a select listener, so radioLayout must
 * exist in the layout before bindListener runs. When needInputText is set, selecting the item with
 * that exact name shows the input container and divider, and selecting any other item clears both
 * inputs and hides them. With needInputText empty, selection leaves the input section as it is.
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
import com.quanotor.partner.widget.flexbox.MultiRadioLayout;
import com.quanotor.partner.widget.flexbox.RadioItem;

import java.util.List;

public class CommonMultiSelectLayout extends LinearLayout {
    private View rootView;
    private TextView titleView;
    private TextView contentText;
    private EditText inputEdit;
    private EditText secondInputEdit;
    private TextView unitView;
    private TextView secondUnitView;
    private TextView inputTitleView;
    private MultiRadioLayout radioLayout;
    private View starView;
    private View dividerLine;
    private LinearLayout inputContainer;

    /**
     * Comes from the title attribute; null when it is absent.
     */
    private String title;

    /**
     * False unless set in XML; false makes the star INVISIBLE so its space is kept.
     */
    private boolean mustFillIn;

    public CommonMultiSelectLayout(Context context) {
        this(context, null);
    }

    public CommonMultiSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        readAttributes(attrs);
        initViews();
        // Must come after initViews, since the listener is attached to radioLayout.
        bindListener();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CommonLayout, 0, 0);
        try {
            title = typedArray.getString(R.styleable.CommonLayout_title);
            mustFillIn = typedArray.getBoolean(R.styleable.CommonLayout_must_fill_in, false);
        } finally {
            typedArray.recycle();
        }
    }

    private void initViews() {
        // A null parent drops the root's XML layout params; addView below supplies MATCH_PARENT
        // width and WRAP_CONTENT height.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_common_multi_select, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        starView = rootView.findViewById(R.id.tv_star);
        contentText = (TextView) rootView.findViewById(R.id.tv_text);
        radioLayout = (MultiRadioLayout) rootView.findViewById(R.id.mrl);
        dividerLine = rootView.findViewById(R.id.view_line);
        inputContainer = (LinearLayout) rootView.findViewById(R.id.ll_input);
        inputEdit = (EditText) rootView.findViewById(R.id.et_input);
        unitView = (TextView) rootView.findViewById(R.id.tv_unit);
        secondInputEdit = (EditText) rootView.findViewById(R.id.et_seecond_input);
        secondUnitView = (TextView) rootView.findViewById(R.id.tv_second_unit);
        inputTitleView = (TextView) rootView.findViewById(R.id.tv_input_title);
        setTitle(title);
        setStarVisibility(mustFillIn ? View.VISIBLE : View.INVISIBLE);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        if (titleView != null) titleView.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        if (titleView != null) titleView.setVisibility(visibility);
    }

    public void setText(String text) {
        if (contentText != null) contentText.setText(text);
    }

    public void setUnit(String unit) {
        if (unitView != null) {
            // Always shows the unit label, even for a null or empty unit.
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

    public void setUnitRightArrow() {
        if (unitView != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_right_arrows);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            unitView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setUnitVisibility(int visibility) {
        if (unitView != null) unitView.setVisibility(visibility);
    }

    public void setSecondUnit(String unit) {
        if (secondUnitView != null) {
            secondUnitView.setVisibility(VISIBLE);
            secondUnitView.setText(unit);
        }
    }

    public void setSecondUnitVisibility(int second) {
        if (secondUnitView != null) {
            secondUnitView.setVisibility(second);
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

    public void setSecondInputText(String second) {
        if (secondInputEdit != null) {
            secondInputEdit.setText(second);
        }
    }

    public void setInputTitle(String input) {
        if (inputTitleView != null) {
            inputTitleView.setText(input);
        }
    }

    public EditText getInputView() {
        return inputEdit;
    }

    public EditText getSecondInputView() {
        return secondInputEdit;
    }

    public void setTextVisibility(int visibility) {
        if (contentText != null) contentText.setVisibility(visibility);
    }

    public void setStarVisibility(int visibility) {
        if (starView != null) starView.setVisibility(visibility);
    }

    public void setSecondInputVisibility(int visibility) {
        if (secondInputEdit != null) {
            secondInputEdit.setVisibility(visibility);
            // Searches this layout's whole tree for input_flag, so item_common_multi_select must
            // contain a view with that id; the flag follows the second input's visibility.
            findViewById(R.id.input_flag).setVisibility(visibility);
        }
    }

    public String getInputText() {
        // Trimmed, so whitespace-only input reads as ""; null only when the EditText was not
        // found.
        return inputEdit != null ? inputEdit.getText().toString().trim() : null;
    }

    public String getSecondInputText() {
        return secondInputEdit != null ? secondInputEdit.getText().toString().trim() : null;
    }

    public void setInputText(String inputText) {
        if (inputEdit != null) {
            inputEdit.setText(inputText);
        }
    }

    public void setDatas(List<RadioItem> datas) {
        // Items go to MultiRadioLayout as given; whether selecting one reveals the inputs depends
        // on its name matching needInputText.
        if (radioLayout != null) radioLayout.setDatas(datas);
    }

    /**
     * Name of the radio item that reveals the input section; null or empty turns the show/hide
     * logic off.
     */
    private String needInputText;

    public void setNeedInputText(String needInputText) {
        this.needInputText = needInputText;
        // The same string is the input section's heading, so the trigger item's name and the
        // heading are always identical.
        setInputTitle(this.needInputText);
    }


    public void selectItem(int index) {
        if (radioLayout != null) radioLayout.setSelectIndex(index);
    }

    public MultiRadioLayout getMultiRadioView() {
        return radioLayout;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTextView() {
        return contentText;
    }

    private void bindListener() {
        radioLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem radioItem, int position) {
                // The empty check comes first, so rows without a trigger item keep their input
                // section as laid out.
                if (!TextUtils.isEmpty(needInputText)) {
                    // TextUtils.equals is exact and case-sensitive: with needInputText "Other",
                    // selecting "Other" shows the inputs, while selecting "other" or "Cash" clears
                    // and hides them.
                    if (TextUtils.equals(needInputText, radioItem.getName())) {
                        inputContainer.setVisibility(VISIBLE);
                        dividerLine.setVisibility(VISIBLE);
                    } else {
                        // Both inputs are cleared before hiding, so getInputText returns ""
                        // afterwards and no stale value remains once another item is picked.
                        inputEdit.setText(null);
                        secondInputEdit.setText(null);
                        // GONE, unlike INVISIBLE, also removes the section's space from the row.
                        inputContainer.setVisibility(GONE);
                        dividerLine.setVisibility(GONE);
                    }
                }
            }
        });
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

    /**
     * 设置成两个输入框使用
     */
    public void setDoubleInput() {
        // LayoutParams here resolves to LinearLayout.LayoutParams because this class extends
        // LinearLayout; tv_other_star must exist in the layout and take the spare width so the
        // first input can wrap its content.
        LayoutParams params = (LayoutParams) rootView.findViewById(R.id.tv_other_star).getLayoutParams();
        params.weight = 1f;

        params = (LayoutParams) getInputView().getLayoutParams();
        params.weight = 0f;
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
    }
}
