package com.quanotor.partner.corelib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list inside a pull-to-refresh list; it scrolls together with an enclosing nested-scrolling parent. */
public class NestedScrollingListview extends ListView {

    public NestedScrollingListview(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollingListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
