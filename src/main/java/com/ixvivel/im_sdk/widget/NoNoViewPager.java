/*
 * ViewPager whose paging can be switched off: while locked it neither intercepts nor handles
 * touches, so swipes reach child views and the current page stays put.
 */
package com.ixvivel.im_sdk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoNoViewPager extends ViewPager {
    private boolean locked = false;

    public NoNoViewPager(Context context) {
        super(context);
    }

    public NoNoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        // An IllegalArgumentException from the framework's intercept is printed and treated as not
        // intercepting rather than crashing.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Flips the current state; setLocked sets it explicitly.
     */
    public void toggleLock() {
        locked = !locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }
}
