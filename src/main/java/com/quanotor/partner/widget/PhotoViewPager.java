package com.quanotor.partner.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanotor.partner.widget.tablayout.HackyViewPager;

/** The pager of the picture viewers (HackyViewPager: zoom gestures of the pictures do not break its paging). */
public class PhotoViewPager extends HackyViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
