/*
 * Shows a titled group of selectable items (a MultiRadioLayout) and, below it, one input field per
 * item that appears only while that item is selected. setDatas hands the items to the radio layout
 * and builds a hidden CommonInputLayout for each, recorded in inputs as an InputItem carrying the
 * item's name and value. When the selection changes, the listener registered in bindListeners
 * hides every input, shows those whose name matches a selected item, then empties whichever stayed
 * hidden. The enableInput flag, shared by setEnableInput and that listener, turns this
 * show-and-clear step off when false.
 */
package com.quanotor.partnerui.commonlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partnerui.R;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 通用多选选项 多选组布局
 */

public class CommonMultiSelectMoreLayout extends LinearLayout implements FormItem {
    private String title;
    private TextView titleView;
    private TextView starView;
    private int titleColor;
    private float titleSize;
    private boolean mustFillIn;
    private View rootView;
    private LinearLayout inputParent;
    private MultiRadioLayout multiRadioLayout;

    /**
     * Holds one entry per item from the last setDatas call, in the same order, and is what
     * getInputs returns.
     */
    private List<InputItem> inputs = new ArrayList<>();
    private boolean enableInput = true;

    public CommonMultiSelectMoreLayout(Context context) {
        this(context, null);
    }

    public void setEnableInput(boolean enableInput) {
        this.enableInput = enableInput;
    }

    public CommonMultiSelectMoreLayout(Context context, @Nullable AttributeSet attrs) {
        // readAttributes must run before initViews, which styles the title from the fields it
        // fills, and bindListeners must run after it, since it needs multiRadioLayout to exist.
        super(context, attrs);
        readAttributes(attrs);
        initViews();
        bindListeners();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.CommonLayout, 0, 0);
        try {
            // must_fill_in is not read here, so mustFillIn starts false and the star stays hidden
            // until setMustFillIn(true).
            title = a.getString(R.styleable.CommonLayout_title);
            titleColor = a.getColor(R.styleable.CommonLayout_titleColor, ContextCompat.getColor(getContext(), R.color.text_color_3));
            // Without a titleSize attribute the size falls back to 15sp converted to pixels, which
            // is why initViews applies it in pixel units.
            titleSize = a.getDimension(R.styleable.CommonLayout_titleSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        } finally {
            a.recycle();
        }

    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_common_multi_select_more, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        starView = (TextView) rootView.findViewById(R.id.tv_star);
        inputParent = (LinearLayout) rootView.findViewById(R.id.ll_input_parent);
        multiRadioLayout = (MultiRadioLayout) rootView.findViewById(R.id.mrl);
        setTitle(title);
        setStarVisibility(mustFillIn ? View.VISIBLE : View.GONE);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void bindListeners() {
        multiRadioLayout.addMultiSelectListener(new MultiRadioLayout.OnMultiSelectListener() {
            @Override
            public void onSelectChanged(Set<MultiRadioItem> set) {
                // While enableInput is false, the inputs keep whatever visibility and text they
                // already had.
                if (enableInput) {
                    // 先隐藏全部输入框,再显示选中项对应的输入框
                    for (int i = 0; i < inputs.size(); i++) {
                        inputs.get(i).getInput().setVisibility(GONE);
                    }
                    // A null or empty selection leaves every input hidden, so the clearing loop
                    // below then empties all of them.
                    if (set != null && set.size() > 0) {
                        for (MultiRadioItem item : set) {
                            for (int i = 0; i < inputs.size(); i++) {
                                InputItem inputItem = inputs.get(i);
                                // Matching uses a null-safe compare of names, so two items sharing
                                // a name both show their inputs. For items A, B and C with only B
                                // selected, B's input is shown and A's and C's stay hidden and are
                                // cleared.
                                if (TextUtils.equals(item.getName(), inputItem.getName())) {
                                    inputItem.getInput().setVisibility(VISIBLE);
                                }
                            }
                        }
                    }

                    //把隐藏输入框中的值清空
                    for (int i = 0; i < inputs.size(); i++) {
                        InputItem inputItem = inputs.get(i);
                        // This check has to come after the show loop; run before it, it would see
                        // every input still GONE and wipe the selected ones too.
                        if (inputItem.getInput().getVisibility() == GONE) {
                            inputItem.getInput().setInputText(null);
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置是否多选
     */
    public void setMultiSelect(boolean b) {
        if (multiRadioLayout != null) {
            multiRadioLayout.setMultiSelect(b);
        }
    }

    /**
     * 设置是否可以取消选中
     */
    public void setCancelAble(boolean b) {
        if (multiRadioLayout != null) {
            multiRadioLayout.setCancelAble(b);
        }
    }

    /**
     * 设置数据
     */
    public void setDatas(List<MultiRadioItem> datas) {
        if (multiRadioLayout != null) {
            multiRadioLayout.setDatas(datas);
        }
        // Old inputs are detached from inputParent before the list is cleared; clearing the list
        // alone would leave their views on screen.
        for (int i = 0; i < inputs.size(); i++) {
            inputParent.removeView(inputs.get(i).getInput());
        }
        inputs.clear();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                MultiRadioItem mri = datas.get(i);
                // Each item gets its own input marked as required, titled with the item name, with
                // the item's unit and a hint made of 请输入 followed by the name.
                CommonInputLayout item = new CommonInputLayout(getContext());
                item.setUnit(mri.getUnit());
                item.setTitle(mri.getName());
                item.setStarVisibility(VISIBLE);
                item.setInputTextHint("请输入" + mri.getName());
                item.addDefaultTopDivider();

                InputItem inputItem = new InputItem(mri.getName(), mri.getValue(), item);
                inputs.add(inputItem);
                inputParent.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // New inputs start hidden, and only the selection listener makes them visible.
                item.setVisibility(GONE);
            }
        }

    }

    /**
     * Returns the internal list itself, so changes made by the caller affect what the selection
     * listener walks over.
     */
    public List<InputItem> getInputs() {
        return inputs;
    }

    public MultiRadioLayout getMultiRadioView() {
        return multiRadioLayout;
    }

    /**
     * 设置标题
     */

    public void setTitle(String t) {
        if (titleView != null) titleView.setText(t);
    }

    /**
     * 获取当前标题
     */

    public String getTitle() {
        if (titleView != null) return titleView.getText().toString();
        return null;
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
        // Only the star is toggled; nothing here checks that a value was entered.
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
        // The divider is inserted at index 0 so it sits before rootView. Width is its thickness in
        // pixels, color is a color resource id, and the divider is indented 15dp on the left. Each
        // call adds another divider.
        View divider = new View(getContext());
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, width);
        params.setMargins(SizeUtils.dp2px(15), 0, 0, 0);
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
        // Appended after the last child, so it sits below rootView and any inputs.
        addView(divider, params);
    }


    /**
     * Pairs an item's name and value with the input built for it, so callers can tell which item
     * each input belongs to.
     */
    public static class InputItem {
        private String name;
        private Integer value;
        private CommonInputLayout input;

        public InputItem(String name, Integer value, CommonInputLayout input) {
            this.name = name;
            this.value = value;
            this.input = input;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getValue() {
            return value;
        }

        public void setValue(Integer value) {
            this.value = value;
        }

        public CommonInputLayout getInput() {
            return input;
        }

        public void setInput(CommonInputLayout input) {
            this.input = input;
        }
    }
}
