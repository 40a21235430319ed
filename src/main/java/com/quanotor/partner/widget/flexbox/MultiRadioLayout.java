/*
 * Flexbox container that turns a list of RadioItem objects into tappable text chips and keeps the
 * selected state in the items themselves. setDatas copies the list and builds one TextViewFont per
 * item, each tagged with its item. Each tap updates the item, clears and rebuilds every chip so
 * backgrounds and colours match, and then notifies the single- or multi-select listeners.
 * Single-select is the default mode; setMultiSelect switches modes and creates the selectedItems
 * set that the multi-select path and its listeners depend on. The getters scan the items in list
 * order rather than reading the views.
 */
package com.quanotor.partner.widget.flexbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiRadioLayout extends FlexboxLayout {
    /**
     * Minimum chip size in pixels, read from attributes with defaults of 75dp wide and 25dp high.
     */
    private int childMinWidth;
    private int childMinHeight;
    /**
     * Right and bottom margins in pixels given to every chip, each defaulting to 10dp; no left or
     * top margin is set, so spacing appears only after and below each chip.
     */
    private int marginHorizontal;
    private int marginVertical;
    /**
     * Chip text size in pixels, defaulting to 12sp converted with the display metrics, and applied
     * with COMPLEX_UNIT_PX.
     */
    private float childTextSize;
    private boolean multiSelect;
    /**
     * Only consulted in multi-select mode: when false, tapping an already selected chip does not
     * deselect it.
     */
    private boolean cancelable = true; // 默认可取消选中
    /**
     * When false, taps do nothing except optionally showing disabledTip as a toast.
     */
    private boolean clickable = true; // 默认可点击
    private String disabledTip; //不可点击给出提示
    private List<RadioItem> items;
    /**
     * Created only by setMultiSelect; in single-select mode it stays null and is never touched.
     */
    private Set<RadioItem> selectedItems;
    private ArrayList<OnSelectListener> selectListeners;
    private ArrayList<OnMultiSelectListener> multiSelectListeners;

    public MultiRadioLayout(Context context) {
        this(context, null);
    }

    public MultiRadioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        // Attributes are read through the theme so that style values apply; each dimension falls
        // back to a dp or sp default converted to pixels.
        TypedArray customAttrs = this.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MultiRadioLayout, 0, 0);
        try {
            childMinWidth = (int) customAttrs.getDimension(R.styleable.MultiRadioLayout_child_min_width, DensityUtils.dpToPx(getContext(), 75.0F));
            childMinHeight = (int) customAttrs.getDimension(R.styleable.MultiRadioLayout_child_min_height, DensityUtils.dpToPx(getContext(), 25.0F));
            marginHorizontal = (int) customAttrs.getDimension(R.styleable.MultiRadioLayout_marginHorizontal, DensityUtils.dpToPx(getContext(), 10.0F));
            marginVertical = (int) customAttrs.getDimension(R.styleable.MultiRadioLayout_marginVertical, DensityUtils.dpToPx(getContext(), 10.0F));

            childTextSize = customAttrs.getDimension(R.styleable.MultiRadioLayout_child_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        } finally {
            // Recycling in finally frees the TypedArray even if a lookup throws.
            customAttrs.recycle();
        }

    }

    /**
     * A null or empty list is ignored, and the previous chips stay in place.
     */
    public void setDatas(List<RadioItem> datas) {
        if (datas != null && datas.size() > 0) {
            // The list is copied, so later changes to the caller's list do not affect the chips,
            // but the RadioItem objects are shared and their selected flags are changed in place.
            this.items = new ArrayList<>();
            this.items.addAll(datas);
            // Pre-selected items are seeded into the set only if setMultiSelect ran earlier; call
            // it before setDatas so multi-select listeners see those items.
            if (selectedItems != null) {
                selectedItems.clear();
                for (RadioItem item : this.items) {
                    if (item.isSelected()) selectedItems.add(item);
                }
            }
            // Old chips are removed before rebuilding so that repeated calls do not stack
            // duplicates.
            removeAllViews();
            renderItems();
        }
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        // Replaces any existing set with an empty one, which drops earlier selections from it even
        // though the items keep their flags.
        selectedItems = new HashSet<>();
    }

    public void setCancelAble(boolean cancelable){
        this.cancelable = cancelable;
    }

    /**
     * Listeners accumulate, so a listener added twice is called twice.
     */
    public void addSelectListener(OnSelectListener selectListener) {
        if (selectListeners == null) {
            selectListeners = new ArrayList<>();
        }
        selectListeners.add(selectListener);
    }

    public void addMultiSelectListener(OnMultiSelectListener multiSelectListener) {
        if (multiSelectListeners == null) {
            multiSelectListeners = new ArrayList<>();
        }
        multiSelectListeners.add(multiSelectListener);
    }

    /**
     * Simulates a tap on each chip whose item index matches, so the clickable, single-select and
     * listener rules all apply; a null index does nothing. In multi-select mode with cancelable
     * true, calling it on a selected index deselects that item.
     */
    public void setSelectIndex(Integer index) {
        if (index != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View mSubView = this.getChildAt(i);
                RadioItem tag = (RadioItem) mSubView.getTag();
                if (tag.getIndex() == index) {
                    mSubView.performClick();
                }
            }
        }
    }

    /**
     * Returns true as soon as any item is flagged selected, and false when no data has been set.
     */
    public boolean hasSelection(){
        if(items!=null){
            for(RadioItem radioItem : items){
                if(radioItem.isSelected()){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Lets callers disable taps; a null or empty tip suppresses the toast.
     */
    public void configureClick(boolean clickable, String disabledTip) {
        this.clickable = clickable;
        this.disabledTip = disabledTip;
    }

    /**
     * @return 当前选中的RadioItem对象，多选时只取第一个选中项
     */
    public RadioItem getSelectItem() {
        // Returns the first selected item in list order, or null when nothing is selected or no
        // data is set.
        if (items != null) {
            for (RadioItem item : items) {
                if (item.isSelected()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 获取多选时候选择文本的string，以逗号分隔
     */
    public String getSelectText() {

        if (items == null) {
            return null;
        } else {
            // Example: selected items " A " and "B" build "A,B,", and the trailing comma is cut to
            // give "A,B". With nothing selected the result is null.
            StringBuffer tempBuffer = new StringBuffer();
            for (RadioItem item : items) {
                if (item.isSelected()) {
                    tempBuffer.append(item.getText().trim());
                    tempBuffer.append(",");
                }
            }

            return tempBuffer.length() > 0 ? tempBuffer.toString().substring(0, tempBuffer.toString().length() - 1) : null;
        }
    }

    /**
     * 获取第一个选中项的index
     */
    public Integer getSelectIndex() {

        // Returns null both when nothing is selected and when no data is set.
        if (items != null) {
            for (RadioItem item : items) {
                if (item.isSelected()) {
                    return item.getIndex();
                }
            }
        }
        return null;
    }

    /**
     * Builds one chip per item. The style depends on the item's selected flag at creation time,
     * which is why every state change rebuilds all chips rather than restyling one.
     */
    private void renderItems() {
        if (items != null) {
            for (RadioItem item : items) {
                TextViewFont child = new TextViewFont(getContext());
                child.setText(item.getText());
                child.setTag(item);
                child.setGravity(Gravity.CENTER);
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, childTextSize);
                // Wrap-content size combined with a minimum width and height, so short labels
                // still get a uniform chip size.
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, marginHorizontal, marginVertical);
                child.setMinWidth(childMinWidth);
                child.setMinHeight(childMinHeight);
                child.setLayoutParams(lp);
                if (item.isSelected()) {
                    child.setBackgroundResource(R.drawable.multi_radio_select);
                    child.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color));
                } else {
                    child.setBackgroundResource(R.drawable.multi_radio_default);
                    child.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_4));
                }
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!clickable) {
                            if (!TextUtils.isEmpty(disabledTip)) {
                                ToastUtils.show(getContext(), disabledTip);
                            }
                            return;
                        }
                        // The tag is the RadioItem the chip was built from, so changes go straight
                        // to the caller's objects.
                        RadioItem item = (RadioItem) v.getTag();
                        if (!multiSelect) {
                            /* 单选 */
                            if (!item.isSelected()) {//没选中才让选中
                                // Clears every item first so that at most one stays selected.
                                clearSelections();
                                item.setSelected(!item.isSelected());
                                // Rebuilding replaces the tapped view v, but the item reference
                                // read from its tag remains valid.
                                removeAllViews();
                                renderItems();
                                if (selectListeners != null) {
                                    for (OnSelectListener listener : selectListeners) {
                                        listener.onSelect(item, item.getIndex());
                                    }
                                }
                            }

                        } else {
                            /* 多选 */
                            if (cancelable) {
                                // Cancelable mode toggles: the set gains the item on select and
                                // loses it on deselect, and listeners get the updated set after
                                // the rebuild.
                                if (!item.isSelected()) {
                                    selectedItems.add(item);
                                } else {
                                    selectedItems.remove(item);
                                }
                                item.setSelected(!item.isSelected());
                                removeAllViews();
                                renderItems();
                                // Listeners receive the live set itself, so later taps change what
                                // they hold.
                                if (multiSelectListeners != null) {
                                    for (OnMultiSelectListener multiListener : multiSelectListeners) {
                                        multiListener.onMultiSelect(selectedItems);
                                    }
                                }
                            } else {
                                // Non-cancelable mode only allows adding; tapping a selected chip
                                // fires no listener and the chip stays selected.
                                if (!item.isSelected()){
                                    selectedItems.add(item);
                                    item.setSelected(!item.isSelected());
                                    removeAllViews();
                                    renderItems();
                                    if (multiSelectListeners != null) {
                                        for (OnMultiSelectListener multiListener : multiSelectListeners) {
                                            multiListener.onMultiSelect(selectedItems);
                                        }
                                    }
                                }else{
                                    selectedItems.add(item);
                                }
                            }
                        }
                    }
                });
                addView(child);
            }
        }
    }

    /**
     * Resets only the flags; the selectedItems set and the views are left for the caller to
     * update.
     */
    private void clearSelections() {
        if (items != null) {
            for (RadioItem item : items) {
                item.setSelected(false);
            }
        }
    }

    /**
     * 清空所有选中状态并重新绘制
     */
    public void refresh() {
        // Resets both the flags and the set so that they agree, then rebuilds every chip in its
        // unselected style.
        clearSelections();
        if (selectedItems != null) {
            selectedItems.clear();
        }
        removeAllViews();
        renderItems();
    }

    public interface OnSelectListener {
        void onSelect(RadioItem item, int index);
    }

    /**
     * 多选时回调当前选中项的集合
     */
    public interface OnMultiSelectListener {
        void onMultiSelect(Set<RadioItem> selectedItems);
    }
}
