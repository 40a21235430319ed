/*
 * Adds no behaviour of its own; both constructors pass straight to SmartRefreshLayout, and the one
 * with AttributeSet lets it be inflated from XML.
 */
package com.quanotor.partner.refreshlibrary.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** The app's pull-to-refresh / load-more container: a SmartRefreshLayout. */
public class PartnerRefreshLayout extends SmartRefreshLayout {

    public PartnerRefreshLayout(Context context) {
        super(context);
    }

    public PartnerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
