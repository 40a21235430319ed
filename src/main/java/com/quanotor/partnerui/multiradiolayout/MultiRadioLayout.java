/*
 * Lays out choice chips in wrapping rows and keeps single or multiple selection in the selected
 * flag of each MultiRadioItem. setDatas copies the list and buildItems makes one TextViewFont per
 * item, with the item as the view's tag. Every click changes the flags, then throws away and
 * rebuilds all chips so their look matches the flags, then tells the listeners. selectedSet holds
 * the multi-select choices, exists only after setMultiSelect, and is refilled from the flags by
 * setDatas. Call setMultiSelect before setDatas so preselected items are counted toward the limit.
 * The getters read only the item flags.
 */
package com.quanotor.partnerui.multiradiolayout;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.quanotor.partnerui.R;
import com.quanotor.partner.corelib.typeface.TextViewFont;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiRadioLayout extends FlexboxLayout {

    private List<MultiRadioItem> items;
    /**
     * When true, tapping a selected chip clears it; when false, a selected chip stays selected on
     * tap.
     */
    private boolean cancelAble;
    private int horizontalMargin;
    private int verticalMargin;
    private float itemTextSize;
    private boolean multiSelect;
    /**
     * Null until setMultiSelect runs. In single-select mode clicks never update it.
     */
    private Set<MultiRadioItem> selectedSet;

    private ArrayList<OnSelectListener> selectListeners;
    private ArrayList<OnMultiSelectListener> multiSelectListeners;
    /**
     * Fraction of the screen width the chips share, used with horizontalCount to work out each
     * chip's minimum width.
     */
    private float screenWidthScale = 1;
    private int horizontalCount = 3;
    private boolean enabled = true;
    private String hintMessage;
    /**
     * Null, or any value of 0 or less, means there is no limit on how many chips can be selected.
     */
    private Integer maxSelectCount;

    public MultiRadioLayout(Context context) {
        this(context, null);
    }

    public MultiRadioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Margins default to 15dp and text to 13sp, converted to pixels. The flex settings placed
     * after the attributes make chips run left to right and wrap into new rows.
     */
    private void readAttributes(AttributeSet attrs) {
        Theme theme = getContext().getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.MultiRadioLayout, 0, 0);
        try {
            horizontalMargin = (int) a.getDimension(R.styleable.MultiRadioLayout_marginHorizontal, SizeUtils.dp2px(15));
            verticalMargin = (int) a.getDimension(R.styleable.MultiRadioLayout_marginVertical, SizeUtils.dp2px(15));
            itemTextSize = a.getDimension(R.styleable.MultiRadioLayout_child_text_Size, android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
            screenWidthScale = a.getFloat(R.styleable.MultiRadioLayout_screenWidth_Scale, 1);
            horizontalCount = a.getInt(R.styleable.MultiRadioLayout_horizontal_Size, 3);
        } finally {
            a.recycle();
        }
        //设置水平居左排列
        setFlexDirection(FlexDirection.ROW);
        setFlexWrap(FlexWrap.WRAP);
        setJustifyContent(JustifyContent.FLEX_START);

    }

    /**
     * A null or empty list is ignored, so the old chips and choices stay. The list is copied, but
     * the items are shared, so their flags change as the user taps.
     */
    public void setDatas(List<MultiRadioItem> items) {
        if (items == null || items.size() <= 0) return;
        this.items = new ArrayList<>();
        this.items.addAll(items);
        if (selectedSet != null) {
            selectedSet.clear();
            for (MultiRadioItem i : this.items) {
                if (i.isSelected()) selectedSet.add(i);
            }
        }
        removeAllViews();
        buildItems();
    }

    /**
     * 设置多选
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        // A new empty set replaces any earlier one, so choices made before this call are no longer
        // counted toward the limit.
        selectedSet = new HashSet<>();

    }

    public void setMultiSelect(boolean multiSelect, Integer maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        this.multiSelect = multiSelect;
        selectedSet = new HashSet<>();
    }

    /**
     * 选中的条目是否可以取消
     */
    public void setCancelAble(boolean enabled) {
        this.cancelAble = enabled;
    }

    public void addSelectListener(MultiRadioLayout.OnSelectListener l) {
        if (selectListeners == null) {
            selectListeners = new ArrayList<>();
        }
        selectListeners.add(l);
    }

    public void setOnSelectListener(MultiRadioLayout.OnSelectListener l) {
        addSelectListener(l);
    }

    public void addMultiSelectListener(MultiRadioLayout.OnMultiSelectListener l) {
        if (multiSelectListeners == null) {
            multiSelectListeners = new ArrayList<>();
        }
        multiSelectListeners.add(l);

    }

    /**
     * Each matching chip gets a real click, so the enabled check, the cancel and limit rules and
     * the listeners all apply just as for a tap. A null index does nothing.
     */
    public void selectByIndex(Integer index) {
        if (index == null) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            MultiRadioItem radioItem = (MultiRadioItem) view.getTag();
            if (radioItem.getIndex() == index) {
                view.performClick();
            }
        }
    }

    /** The names other pages use for selectByIndex (a choice's index is its value). */
    public void selectValue(Integer value) {
        selectByIndex(value);
    }

    public void select(int value) {
        selectByIndex(value);
    }

    public void selectItem(Integer value) {
        selectByIndex(value);
    }

    public void selectById(Integer value) {
        selectByIndex(value);
    }

    /**
     * 判断是否有选中
     */
    public boolean hasSelected() {
        if (items == null) {
            return false;
        }
        for (MultiRadioItem multiRadioItem : items) {
            if (multiRadioItem.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置是否可以点击（和点击后的文字提示）
     */
    public void setEnabledAndHint(boolean enaled, String hintMessage) {
        this.enabled = enaled;
        this.hintMessage = hintMessage;
    }


    /**
     * 获取选择条目
     */
    public MultiRadioItem getSelectItem() {
        if (items == null) {
            return null;
        }
        for (MultiRadioItem multiRadioItem : items) {
            if (multiRadioItem.isSelected()) {
                return multiRadioItem;
            }
        }
        return null;
    }

    /**
     * 获得所有选择条目
     */
    public List<MultiRadioItem> getSelectItems() {
        if (items == null) {
            return null;
        }
        List<MultiRadioItem> selectList = new ArrayList<>();
        for (MultiRadioItem multiRadioItem : items) {
            if (multiRadioItem.isSelected()) {
                selectList.add(multiRadioItem);
            }
        }
        return selectList;
    }

    /**
     * 获得字符串拼接的全部选择条目的值
     */
    public String getSelectText() {
        if (items == null) {
            return null;
        }
        // 选中的条目集合
        StringBuffer selectedText = new StringBuffer();
        for (MultiRadioItem multiRadioItem : items) {
            if (multiRadioItem.isSelected()) {
                selectedText.append(multiRadioItem.getText().trim());
                selectedText.append(",");
            }
        }
        if (selectedText.length() == 0) {
            return "";
        }
        // Drops the comma after the last text.
        String text = selectedText.toString().substring(0, selectedText.toString().length() - 1);
        return text;
    }

    /**
     * 获取选择条目index
     */
    public Integer getSelectIndex() {
        if (items == null) {
            return null;
        }
        for (MultiRadioItem multiRadioItem : items) {
            if (multiRadioItem.isSelected()) {
                return multiRadioItem.getIndex();
            }
        }
        return null;
    }


    private void buildItems() {
        if (items == null) {
            return;
        }
        // The container's left and top padding, together with each chip's right and bottom margin,
        // leaves an equal gap on every side of the chips.
        if (items.size() > 0)
            setPadding(horizontalMargin, verticalMargin, 0, 0);
        for (final MultiRadioItem i : items) {
            final TextViewFont textView = new TextViewFont(getContext());
            textView.setText(i.getText());
            // store the item so it can be read back on click
            textView.setTag(i);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, horizontalMargin, verticalMargin);
            textView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(10), SizeUtils.dp2px(5), SizeUtils.dp2px(10));
            textView.setLayoutParams(params);
            float ww = ScreenUtils.getScreenWidth() * screenWidthScale;
            // Fits horizontalCount chips and horizontalCount+1 gaps into the scaled width.
            // Example: a 1080px screen at scale 1, 3 per row and a 45px margin give (1080 − 4×45)
            // / 3 = 300px, and 45 + 3×(300+45) = 1080 exactly. Longer text can still make a chip
            // wider.
            int minWidth = (int) ((ww - (horizontalCount + 1) * horizontalMargin) / horizontalCount);
            textView.setMinWidth(minWidth);
            if (i.isSelected()) {
                textView.setBackgroundResource(R.drawable.multi_radio_select);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color));
            } else {
                textView.setBackgroundResource(R.drawable.multi_radio_default);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_2));
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A disabled layout ignores every tap, including those from selectByIndex, and
                    // shows the hint only if one was set.
                    if (!enabled) {
                        if (!TextUtils.isEmpty(hintMessage))
                            ToastUtils.showShort(hintMessage);
                        return;
                    }

                    // Get the item back to see if it is chosen
                    final MultiRadioItem chosenItem = (MultiRadioItem) v.getTag();
                    //单选
                    if (!multiSelect) {
                        //可以取消（反选）
                        if (cancelAble) {
                            //取消其他选中的item
                            deselectOthers(chosenItem);
                            //反选自己
                            chosenItem.setSelected(!chosenItem.isSelected());
                            // Set the background and re-build the view
                            removeAllViews();
                            // Rebuilding makes new chips for every item, so the chip that was
                            // tapped is no longer in the layout after this line.
                            buildItems();
                            if (selectListeners != null) {
                                for (OnSelectListener l : selectListeners) {
                                    // Listeners are told even when the tap just cleared the chip,
                                    // so they should check item.isSelected().
                                    l.onSelect(chosenItem, chosenItem.getIndex());
                                }
                            }
                        }
                        // 不可以取消（反选）
                        else {
                            //已经选择了，就不重新选择
                            if (chosenItem.isSelected())
                                return;
                            // Deselect ALL items
                            clearSelections();
                            // Set the background and re-build the view
                            chosenItem.setSelected(!chosenItem.isSelected());
                            removeAllViews();
                            buildItems();
                            if (selectListeners != null) {
                                for (OnSelectListener l : selectListeners) {
                                    l.onSelect(chosenItem, chosenItem.getIndex());
                                }
                            }
                        }
                    }
                    //多选
                    else {
                        // The limit is checked only when a chip is being added, so removing a chip
                        // always works. Example: with a limit of 2 and two chips selected, a third
                        // tap shows the toast and nothing changes.
                        if (cancelAble) {
                            //没选择的。就加入进去
                            if (!chosenItem.isSelected()) {

                                //判断最大
                                if (maxSelectCount != null && maxSelectCount > 0 && selectedSet.size() == maxSelectCount) {
                                    ToastUtils.showShort("最多只能选择" + maxSelectCount + "项");
                                    return;
                                }
                                selectedSet.add(chosenItem);
                            }
                            //选择的，就移除
                            else {
                                selectedSet.remove(chosenItem);
                            }
                            // Set the background and re-build the view
                            chosenItem.setSelected(!chosenItem.isSelected());
                            removeAllViews();
                            buildItems();
                            if (multiSelectListeners != null) {
                                for (OnMultiSelectListener l : multiSelectListeners) {
                                    // Listeners get the layout's own set, which later clicks and
                                    // resets keep changing.
                                    l.onMultiSelect(selectedSet);
                                }
                            }

                        } else {
                            //没选择的。就加入进去
                            if (!chosenItem.isSelected()) {
                                //判断最大
                                if (maxSelectCount != null && maxSelectCount > 0 && selectedSet.size() == maxSelectCount) {
                                    ToastUtils.showShort("最多只能选择" + maxSelectCount + "项");
                                    return;
                                }
                                selectedSet.add(chosenItem);
                                chosenItem.setSelected(!chosenItem.isSelected());
                                // Set the background and re-build the view
                                removeAllViews();
                                buildItems();
                                if (multiSelectListeners != null) {
                                    for (OnMultiSelectListener l : multiSelectListeners) {
                                        l.onMultiSelect(selectedSet);
                                    }
                                }
                            }
                            //已经选择了，不可取消
                            else {
                                // Without cancelAble, a chosen chip stays chosen until resetItems
                                // or setDatas.
                                return;
                            }

                        }
                    }
                }
            });
            addView(textView);
        }
    }

    /**
     * Clears the flags only. The chips keep their look until buildItems runs again.
     */
    private void clearSelections() {
        // each item stores its own selection state
        if (items != null) {
            for (MultiRadioItem i : items) {
                i.setSelected(false);
            }
        }
    }


    /**
     * 反选中的radioItem，取消其他选择项
     *
     * @param chosenItem 当前点击的条目
     */
    private void deselectOthers(MultiRadioItem chosenItem) {
        // Compares indexes, not objects, so any other item with the same index as the tapped one
        // also keeps its state.
        if (items != null) {
            int chosenIndex = chosenItem.getIndex();
            for (MultiRadioItem i : items) {
                if (i.getIndex() != chosenIndex)
                    i.setSelected(false);
            }

        }
    }

    /**
     * 重置所有的item
     * 包括图片状态和选择状态
     */
    public void resetItems() {
        // Listeners are not told about this reset.
        clearSelections();
        if (selectedSet != null) {
            selectedSet.clear();
        }
        removeAllViews();
        buildItems();
    }

    public void clearSelection() {
        resetItems();
    }

    /**
     * Clears the selection (the same as resetItems).
     */
    public void clearSelect() {
        resetItems();
    }

    /**
     * 清除所有的选择监听
     */
    public void clearSelectListeners() {
        // Multi-select listeners are kept.
        if (selectListeners != null)
            selectListeners.clear();
    }

    /**
     * Told the item chosen in single-select mode. The pages override one of the three methods: the layout calls
     * onSelect(MultiRadioItem, int), which passes to the other two.
     */
    public interface OnSelectListener {

        /**
         * 条目点击事件
         *
         * @param item  当前条目
         * @param index 条目角标
         */
        default void onSelect(MultiRadioItem item, int index) {
            onSelected(item, index);
            // The cast picks the MultiRadioData overload, so a listener gets both calls whichever
            // of them it overrides.
            onSelect((MultiRadioData) item, index);
        }

        default void onSelected(MultiRadioItem item, int index) {
        }

        default void onSelect(MultiRadioData data, int index) {
        }
    }

    /** Told the set chosen in multi-select mode; the layout calls onMultiSelect, which passes to onSelectChanged. */
    public interface OnMultiSelectListener {

        /**
         * 条目点击事件
         *
         * @param items 选中的item集合
         */
        default void onMultiSelect(Set<MultiRadioItem> items) {
            onSelectChanged(items);
        }

        default void onSelectChanged(Set<MultiRadioItem> items) {
        }
    }

}
