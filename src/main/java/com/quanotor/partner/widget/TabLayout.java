package com.quanotor.partner.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Row of tab views where a tap selects one (see {@link com.quanotor.module_base.widget.TabLayout}); the publish forms
 * listen through {@link TabSelectedListener}.
 */
public class TabLayout extends com.quanotor.module_base.widget.TabLayout {

    public interface TabSelectedListener extends OnSelectedIndexChangedListener {
    }

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabSelectedListener(TabSelectedListener listener) {
        setOnSelectedIndexChangedListener(listener);
    }
}
