package com.quanotor.partner.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanotor.module_base.widget.NoScrollListView;

/** A list as tall as all its rows, for lists inside a scrolling page (NoScrollListView under another name). */
public class CustomListView extends NoScrollListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
