/*
 * Lays out the chat input's extra-action items in a four-column grid, one centred text cell with
 * its picture above per registration, and reports taps with the item id.
 */
package com.ixvivel.im_sdk.widget.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * The chat input's "more" panel: one cell (picture above its name) per registered item.
 */
public class NoNoExtendMenu extends GridLayout {

    public NoNoExtendMenu(Context context) {
        this(context, null);
    }

    public NoNoExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four cells per row; a fifth registered item starts a second row.
        setColumnCount(4);
    }

    /**
     * Each call appends a new cell, so registering the same id twice shows two cells; with a null
     * listener the cell's tap does nothing.
     */
    public void registerMenuItem(int nameRes, int drawableRes, final int itemId, final ExtendMenuItemClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(nameRes);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(itemId, v);
                }
            }
        });
        addView(item);
    }

    public interface ExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }
}
