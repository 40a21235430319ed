/*
 * Builds a row of equal-width filter tabs from a list of titled ids, keeps each tab's view in a
 * map keyed by id, and lets callers change a tab's text, color and arrow icon through that id.
 * setFilter has to run first, because it rebuilds both the views and the map; the other setters
 * and the getter look the id up there, and do nothing (or return "") when it is not found. Clicks
 * go to the one registered listener along with the tab's id.
 */
package com.quanotor.partner.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFilterBar extends LinearLayout {

    /**
     * These four ids are the only ones the sentinel reset in setFilterItemContent has a default
     * label for; other ids still work in setFilter but never get a default back.
     */
    public static final int FILTER_ITEM_REGION = 1;
    public static final int FILTER_ITEM_AREA = 2;
    public static final int FILTER_ITEM_PRICE = 3;
    public static final int FILTER_ITEM_STRUCTURE = 4;

    /**
     * If setFilter gets a duplicate id, only the last tab with that id stays here, so earlier tabs
     * with that id still show but can no longer be updated by id.
     */
    private Map<Integer, View> mFilterMap = new HashMap<>();
    private Context mContext;
    private FilterItemClickListener onItemClickListener;

    public SearchFilterBar(Context context) {
        super(context);
        mContext = context;
    }

    public SearchFilterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SearchFilterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    public void setOnItemClickListener(FilterItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    /**
     * A null list leaves the bar empty. Any previous tabs and their ids are dropped, so ids from
     * an earlier call stop working.
     */
    public void setFilter(List<FilterItem> titles) {
        mFilterMap.clear();
        removeAllViews();
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                // The view is inflated without a parent, so it has no layout params until addView
                // gives it LinearLayout defaults; reading them before addView would return null.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_filter, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_filter_title);
                FilterItem filterItem = titles.get(i);
                textView.setText(filterItem.getTitle());
                mFilterMap.put(filterItem.getId(), view);
                addView(view);
                LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
                // Width 0 with weight 1 shares the row equally, so four tabs each get a quarter of
                // the bar's width.
                params.width = 0;
                params.weight = 1.0f;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener and the id are both read at click time. A listener set
                        // after setFilter still receives clicks, and a later setId on the item
                        // changes the reported id but not its map key.
                        if (onItemClickListener != null) {
                            onItemClickListener.itemClick(view, filterItem.getId());
                        }
                    }
                });
            }
        }
    }


    public void setFilterItemContent(int itemId, String content) {
        View view = mFilterMap.get(itemId);
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.tv_filter_title);
            // "Unlimited" restores the item's default title
            if (TextUtils.equals("不限", content)) {
                // Given the sentinel, an id other than the four constants matches no case and
                // keeps its current text.
                switch (itemId) {
                    case FILTER_ITEM_REGION:
                        textView.setText("区域");
                        break;
                    case FILTER_ITEM_AREA:
                        textView.setText("面积");
                        break;
                    case FILTER_ITEM_PRICE:
                        textView.setText("价格");
                        break;
                    case FILTER_ITEM_STRUCTURE:
                        textView.setText("结构");
                        break;
                }
            } else {
                textView.setText(content);
            }

        }
    }

    /**
     * The text the item shows now, or "" for an id not passed to setFilter.
     */
    public String getFilterItemContent(int itemId) {
        View view = mFilterMap.get(itemId);
        if (view == null) {
            return "";
        }
        return ((TextView) view.findViewById(R.id.tv_filter_title)).getText().toString();
    }

    /**
     * Shows the item closed but in the app color: a value is chosen on it.
     */
    public void setFilterItemStatusWithValue(int itemId) {
        View view = mFilterMap.get(itemId);
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.tv_filter_title);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.app_color));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.disc_filter_item_close);
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // arrow would have an empty size and not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setFilterItemStatus(int itemId, boolean status) {
        View view = mFilterMap.get(itemId);
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.tv_filter_title);
            // true shows the open arrow in the app color; false shows the closed arrow in
            // text_color_2. The closed-arrow look with the app color comes from
            // setFilterItemStatusWithValue.
            if (status) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.app_color));
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.disc_filter_item_open);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            } else {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_2));
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.disc_filter_item_close);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            }

        }
    }


    /**
     * This is one tab's input to setFilter. Its id becomes the map key and the value passed to
     * click listeners, so ids should be unique within one list.
     */
    public static class FilterItem {
        private String title;
        private int id;

        public FilterItem(String title, int id) {
            this.title = title;
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public interface FilterItemClickListener {
        void itemClick(View view, int itemId);
    }

    /**
     * The name the newer screens use for the click listener: onItemClick gets the clicked item's id.
     */
    public interface OnItemClickListener extends FilterItemClickListener {
        void onItemClick(View view, int itemId);

        /**
         * Existing FilterItemClickListener callers keep working, because setFilter calls itemClick
         * and this default forwards that call to onItemClick.
         */
        @Override
        default void itemClick(View view, int itemId) {
            onItemClick(view, itemId);
        }
    }
}
