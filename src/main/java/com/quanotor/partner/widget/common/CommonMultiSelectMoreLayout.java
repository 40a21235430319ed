/*
 * Pairs a MultiRadioLayout with one generated CommonInputLayout per choice: setDatas builds a
 * hidden input row for each RadioItem and records it in an InputItem. The multi-select listener
 * then shows the rows whose names match a selected item and hides the rest. Hidden rows have their
 * text cleared, so they read back as empty through getInputs. Unlike the sibling layouts it sets
 * no orientation and reads only the title attribute.
 */
package com.quanotor.partner.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.widget.flexbox.MultiRadioLayout;
import com.quanotor.partner.widget.flexbox.RadioItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CommonMultiSelectMoreLayout extends LinearLayout {
    private View rootView;
    private TextView titleView;
    private MultiRadioLayout radioLayout;
    private LinearLayout inputParent;

    private String titleText;

    /**
     * One entry per RadioItem from the last setDatas call, in list order; each entry's layout is a
     * child of inputParent.
     */
    private List<InputItem> inputs = new ArrayList<>();

    public CommonMultiSelectMoreLayout(Context context) {
        this(context, null);
    }

    public CommonMultiSelectMoreLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
        // Runs after initViews because the listener is attached to radioLayout.
        bindListener();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CommonLayout, 0, 0);
        try {
            titleText = typedArray.getString(R.styleable.CommonLayout_title);
        } finally {
            typedArray.recycle();
        }
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_common_multi_select_more, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        inputParent = (LinearLayout) rootView.findViewById(R.id.ll_input_parent);
        radioLayout = (MultiRadioLayout) rootView.findViewById(R.id.mrl);
        setTitle(titleText);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    private void bindListener() {
        radioLayout.addMultiSelectListener(new MultiRadioLayout.OnMultiSelectListener() {
            @Override
            public void onMultiSelect(Set<RadioItem> selectItems) {
                // Every row is hidden first, so items that were deselected lose their rows.
                for (int i = 0; i < inputs.size(); i++) {
                    inputs.get(i).getInputLayout().setVisibility(GONE);
                }
                if (null != selectItems && selectItems.size() > 0) {
                    // Rows are matched by name, so several rows sharing a name all show for one
                    // selection. Example: rows A, B, C with {B} selected leave B visible and A, C
                    // GONE.
                    for (RadioItem selectItem : selectItems) {
                        for (int j = 0; j < inputs.size(); j++) {
                            InputItem input = inputs.get(j);
                            if (TextUtils.equals(selectItem.getName(), input.getName())) {
                                input.getInputLayout().setVisibility(VISIBLE);
                            }
                        }
                    }
                }
                // Clearing runs after visibility settles, so only rows left GONE lose their text;
                // in the example A and C are set to null while B keeps what was typed.
                for (int i = 0; i < inputs.size(); i++) {
                    InputItem inputItem = inputs.get(i);
                    if (inputItem.getInputLayout().getVisibility() == GONE) {
                        inputItem.getInputLayout().setInputText(null);
                    }
                }
            }
        });
    }

    public void setMultiSelect(boolean multiSelect) {
        if (radioLayout != null) {
            radioLayout.setMultiSelect(multiSelect);
        }
    }

    public void setCancelAble(boolean cancelAble) {
        if (radioLayout != null) {
            radioLayout.setCancelAble(cancelAble);
        }
    }

    /**
     * Each call replaces the rows and InputItems of the previous call.
     */
    public void setDatas(List<RadioItem> datas) {
        if (radioLayout != null) radioLayout.setDatas(datas);
        // Old rows must leave inputParent before inputs.clear(), since the list is the only record
        // of which children were added.
        for (int i = 0; i < inputs.size(); i++) {
            inputParent.removeView(inputs.get(i).getInputLayout());
        }
        inputs.clear();

        // A null or empty list leaves no input rows.
        if (null != datas && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                RadioItem item = datas.get(i);
                CommonInputLayout inputLayout = new CommonInputLayout(getContext());
                // Each row takes its item's unit (always shown), name as title, a visible star, a
                // hint built from the name, and its own top divider.
                inputLayout.setUnit(item.getUnit());
                inputLayout.setTitle(item.getName());
                inputLayout.setStarVisibility(View.VISIBLE);
                inputLayout.setInputTextHint("请输入" + item.getName());
                inputLayout.addDivider();

                // The item's value is stored as the InputItem's count.
                inputs.add(new InputItem(item.getName(), item.getValue(), inputLayout));
                inputParent.addView(inputLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Rows start GONE and appear only through the multi-select listener.
                inputLayout.setVisibility(GONE);
            }
        }
    }

    public List<InputItem> getInputs() {
        // Returns the internal list itself, so changes made through it affect the rows this layout
        // tracks.
        return inputs;
    }

    public MultiRadioLayout getMultiRadioView() {
        return radioLayout;
    }

    public void setTitle(String title) {
        if (titleView != null) titleView.setText(title);
    }

    /**
     * Links a choice's name and value to its generated input row; the name is the key the
     * selection listener matches on.
     */
    public static class InputItem {

        public InputItem(String name, Integer count, CommonInputLayout inputLayout) {
            this.name = name;
            this.count = count;
            this.inputLayout = inputLayout;
        }

        private String name;
        private Integer count;
        private CommonInputLayout inputLayout;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public CommonInputLayout getInputLayout() {
            return inputLayout;
        }

        public void setInputLayout(CommonInputLayout inputLayout) {
            this.inputLayout = inputLayout;
        }
    }
}
