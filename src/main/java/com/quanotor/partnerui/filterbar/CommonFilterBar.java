/*
 * Shows a row of filter tabs, one per FilterItem, plus an optional sort icon placed after them.
 * setFilter builds the tabs and indexes each by its FilterItem key in itemViews, and each tab's
 * tag holds that same FilterItem. Every key-based method (arrow, text, reset, read) finds the tab
 * through that map and reads or changes the selected flag on the tag. A tab click flips the arrows
 * through setFilterItemArrowStatus before the item listener hears the new state. Call addSortIcon
 * after setFilter so the icon stays last.
 */
package com.quanotor.partnerui.filterbar;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partnerui.R;

import java.util.List;

public class CommonFilterBar extends LinearLayout {
    /**
     * Tab views by FilterItem key. Only the last view put under a key can be reached, so keys
     * should be distinct within one list.
     */
    private SparseArray<View> itemViews = new SparseArray<>();
    private OnItemClickListener itemClickListener;
    private OnSortListener sortListener;
    private ImageView sortIcon;
    private int itemPaddingTop;
    private int itemPaddingBottom;
    private float itemTextSize;

    public CommonFilterBar(Context context) {
        this(context, null);
    }

    public CommonFilterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Attribute values are read in pixels. Defaults are 13dp padding above and below each tab and
     * 14sp text, each turned into pixels for the current display.
     */
    private void readAttributes(AttributeSet attrs) {
        Theme theme = getContext().getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.CommonFilterBar, 0, 0);
        try {
            itemPaddingTop = (int) a.getDimension(R.styleable.CommonFilterBar_child_paddingTop, SizeUtils.dp2px(13));
            itemPaddingBottom = (int) a.getDimension(R.styleable.CommonFilterBar_child_paddingBottom, SizeUtils.dp2px(13));
            itemTextSize = a.getDimension(R.styleable.CommonFilterBar_child_textSize, android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        } finally {
            a.recycle();
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }

    public void setOnSortListener(OnSortListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * 设置筛选项
     *
     * @param filters 数据
     */
    public void setFilter(List<FilterItem> filters) {
        // The old tabs are removed and the key map is emptied first, so a null list leaves no tab
        // reachable by key.
        for (int i = 0; i < itemViews.size(); i++) {
            // Only the tabs are removed here, so a sort icon added earlier stays in the bar.
            removeView(itemViews.valueAt(i));
        }
        itemViews.clear();
        if (filters == null)
            return;
        for (int i = 0; i < filters.size(); i++) {
            // The null root leaves the inflated view without layout params until addView gives it
            // the default LinearLayout ones.
            final View item = LayoutInflater.from(getContext()).inflate(R.layout.item_common_filter_bar, null);
            TextView text = item.findViewById(R.id.tv_filter_title);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            item.setPadding(0, itemPaddingTop, 0, itemPaddingBottom);
            final FilterItem itemData = filters.get(i);
            item.setTag(itemData);
            text.setText(itemData.getTitle());
            itemViews.put(itemData.getKey(), item);
            addView(item);

            // This must come after addView, because before that the params are null. A width of 0
            // with weight 1 makes the tabs share the bar's length equally.
            LayoutParams params = (LayoutParams) item.getLayoutParams();
            params.width = 0;
            params.weight = 1;


            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The FilterItem is read back from the tag rather than captured, so any tag
                    // set later on the view is what gets toggled.
                    FilterItem tag = (FilterItem) v.getTag();
                    if (tag == null) return;
                    setFilterItemArrowStatus(tag.getKey());

                    //filter点击事件
                    if (itemClickListener != null) {
                        // The flag passed is the state after the toggle above: true when this tap
                        // opened the tab, false when it closed it.
                        itemClickListener.onItemClick(item, tag.getKey(), tag.isSelected());
                    }
                }
            });

        }
    }

    /**
     * The icon is created once and reused. Its click handler is set again on every call, and a
     * later call moves the icon to the end instead of adding it twice.
     */
    public void addSortIcon() {
        // The icon and its padding are made only on the first call, so later calls keep the
        // padding taken from the attributes read at construction.
        if (sortIcon == null) {
            sortIcon = new ImageView(getContext());
            sortIcon.setPadding(SizeUtils.dp2px(5), SizeUtils.px2dp(itemPaddingTop) - 8, SizeUtils.dp2px(5), SizeUtils.dp2px(5));
            sortIcon.setImageResource(R.drawable.prismpage_sorting_normal);
        }
        sortIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortListener != null) {
                    sortListener.onSort();
                }
            }
        });
        LinearLayout.LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.setMargins(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
        iconParams.gravity = Gravity.CENTER;
        // Removing first keeps the view from being added twice when the method runs again; it does
        // nothing if the icon is not yet in the bar.
        removeView(sortIcon);
        addView(sortIcon, iconParams);
    }

    /**
     * Has no effect until addSortIcon has created the icon. A true argument shows the disabled
     * sort image, and false shows the normal one.
     */
    public void setSortIcon(boolean hasData) {
        if (sortIcon != null) {
            sortIcon.setImageResource(hasData ? R.drawable.prismpage_sorting_disable : R.drawable.prismpage_sorting_normal);

        }
    }


    /**
     * Flips the tab with this key and closes all the others. Example: with keys 1, 2 and 3 all
     * closed, passing 2 gives tab 2 an up arrow and tabs 1 and 3 down arrows; passing 2 again
     * closes it. An unknown key changes nothing.
     */
    public void setFilterItemArrowStatus(int key) {
        View itemClickView = itemViews.get(key);
        if (itemClickView == null)
            return;
        for (int i = 0; i < itemViews.size(); i++) {
            int keyInside = itemViews.keyAt(i);
            View item = itemViews.get(keyInside);
            TextView text = item.findViewById(R.id.tv_filter_title);
            final FilterItem itemData = (FilterItem) item.getTag();

            // A tab without a FilterItem tag stops the loop, leaving any later tabs as they were.
            if (itemData == null) return;
            if (item != itemClickView) {
                itemData.setSelected(false);
                //需要给图片设置一下才行
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dowmarrow_icon);
                // setCompoundDrawables draws using the drawable's own bounds, so without them the
                // arrow would have zero size and not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text.setCompoundDrawables(null, null, drawable, null);
            } else {
                itemData.setSelected(!itemData.isSelected());
                if (itemData.isSelected()) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.uparrow_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    text.setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dowmarrow_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    text.setCompoundDrawables(null, null, drawable, null);
                }
            }
        }

    }

    /**
     * Closes every tab and shows down arrows, but keeps any replacement text and colour set
     * through setFilterItemTextStatus.
     */
    public void resetAllArrows() {
        for (int i = 0; i < itemViews.size(); i++) {
            int keyInside = itemViews.keyAt(i);
            View item = itemViews.get(keyInside);
            final FilterItem itemData = (FilterItem) item.getTag();

            if (itemData != null) {
                itemData.setSelected(false);
            }

            TextView text = item.findViewById(R.id.tv_filter_title);

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dowmarrow_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            text.setCompoundDrawables(null, null, drawable, null);
        }
    }


    /**
     * An empty text, or one equal to the tab's title, brings back the title in the normal colour.
     * Other text replaces the title in the app colour; for example, a "Price" tab given "100-200"
     * shows "100-200" highlighted. Unknown keys are ignored.
     */
    public void setFilterItemTextStatus(int key, String text) {
        View itemClickView = itemViews.get(key);
        final FilterItem itemData = itemClickView == null ? null : (FilterItem) itemClickView.getTag();
        if (itemClickView != null && itemData != null) {
            TextView itemTv = itemClickView.findViewById(R.id.tv_filter_title);
            if (TextUtils.isEmpty(text) || TextUtils.equals(itemData.getTitle(), text)) {
                itemTv.setText(itemData.getTitle());
                itemTv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_3));
            } else {
                itemTv.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color));
                itemTv.setText(text);
            }
        }
    }

    public void resetAllItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            int key = itemViews.keyAt(i);
            resetItem(key);
        }
    }

    /**
     * Unlike resetAllArrows, this also brings back the original title and the normal text colour.
     */
    public void resetItem(int key) {
        View item = itemViews.get(key);
        if (item != null) {
            TextView textView = item.findViewById(R.id.tv_filter_title);
            FilterItem itemData = (FilterItem) item.getTag();
            if (itemData != null) {
                textView.setText(itemData.getTitle());
                itemData.setSelected(false);
            }
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_3));
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dowmarrow_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Returns the text shown now, which may be a value set by setFilterItemTextStatus rather than
     * the title, trimmed, or "" for an unknown key.
     */
    public String getItemText(int key) {
        View item = itemViews.get(key);
        if (item == null)
            return "";
        TextView text = item.findViewById(R.id.tv_filter_title);
        return text.getText().toString().trim();
    }

    public interface OnItemClickListener {

        /**
         * 条目点击事件
         *
         * @param view     条目view
         * @param key      条目key
         * @param selected 条目是否选中
         */
        void onItemClick(View view, int key, boolean selected);
    }

    public interface OnSortListener {
        /**
         * 排序点击事件
         */
        void onSort();
    }


}
