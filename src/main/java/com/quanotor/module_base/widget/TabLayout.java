package com.quanotor.module_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal row of tab views (e.g. the bottom bar of the main screen): each child added is a tab, a tap selects it
 * (the selected child is setSelected(true), the others false, so selector drawables and colours follow) and the
 * listener hears the new index.
 */
public class TabLayout extends LinearLayout {
    private int selectedIndex = -1;
    private OnSelectedIndexChangedListener listener;

    public TabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = indexOfChild(v);
                if (position != selectedIndex) {
                    setSelectedIndex(position);
                    if (listener != null) {
                        listener.onSelectedIndexChanged(v, position);
                    }
                }
            }
        });
        child.setSelected(indexOfChild(child) == selectedIndex);
    }

    /** Marks the tab at the index as selected, without telling the listener. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public void setOnSelectedIndexChangedListener(OnSelectedIndexChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedIndexChangedListener {
        void onSelectedIndexChanged(View view, int position);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(View tab, int position);
    }
}
