/*
 * A PopupWindow whose content is a vertical list of text rows built from two parallel arrays, one
 * row per status. Tapping a row highlights it and then reports its name and id to the listener;
 * the constructor and reset move the highlight without reporting anything. The gravity is stored
 * and read only when showPopupWindow is called, so it must be set before showing.
 */
package com.quanotor.user.mydocument;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotor.user.R;

/**
 * Drop-down under MyDocumentFragment's filter bar that picks the document status. "全部" stands
 * for no status filter (a null id).
 */
public class FilterPopup extends PopupWindow {

    public interface OnFilterSelectedListener {
        void onFilterSelected(String name, Integer id);
    }

    /**
     * NAMES and IDS are read by the same index, so they must keep the same length and order: index
     * 2 pairs 已使用 with id 1, and index 0 pairs 全部 with null.
     */
    private static final String[] NAMES = {"全部", "未使用", "已使用", "已作废"};
    private static final Integer[] IDS = {null, 0, 1, 2};

    private final Context context;
    private final LinearLayout list;
    private OnFilterSelectedListener listener;
    private int selected;
    private int gravity;

    public FilterPopup(Context context) {
        super(context);
        this.context = context;
        list = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_document_filter, null);
        for (int i = 0; i < NAMES.length; i++) {
            // index is a final copy of the loop counter, so each row's click listener keeps its
            // own position.
            final int index = i;
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_document_filter, list, false);
            item.setText(NAMES[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // select runs before the listener, so the highlight has already moved when the
                    // callback fires.
                    select(index);
                    if (listener != null) {
                        listener.onFilterSelected(NAMES[index], IDS[index]);
                    }
                }
            });
            list.addView(item);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Row 0, 全部, starts highlighted, and no listener is called for it.
        select(0);
    }

    public FilterPopup setBackgroundColor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    /**
     * gravity stays 0 until this is called, and showPopupWindow passes whatever is stored.
     */
    public FilterPopup setPopupGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void showPopupWindow(View anchor) {
        // The popup drops below the anchor with no offset, aligned by the stored gravity.
        showAsDropDown(anchor, 0, 0, gravity);
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Back to "全部".
     */
    public void reset() {
        select(0);
    }

    /**
     * Every row is recoloured: the selected index gets app_color and all others text_color_1, so
     * exactly one row is highlighted at a time.
     */
    private void select(int index) {
        selected = index;
        for (int i = 0; i < list.getChildCount(); i++) {
            ((TextView) list.getChildAt(i)).setTextColor(ContextCompat.getColor(context,
                    i == selected ? R.color.app_color : R.color.text_color_1));
        }
    }
}
