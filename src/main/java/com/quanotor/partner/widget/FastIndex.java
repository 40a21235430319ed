package com.quanotor.partner.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The A-Z bar of a contact list (module_base FastIndex under the name older screens use). */
public class FastIndex extends com.quanotor.module_base.widget.FastIndex {

    public FastIndex(Context context) {
        super(context);
    }

    public FastIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
