/*
 * ViewPager whose swiping can be switched off with a lock flag. While locked it neither intercepts
 * nor consumes touch events, so they pass on to children or parents. An IllegalArgumentException
 * thrown during interception is logged and treated as not intercepting.
 */
package com.quanotor.partner.widget.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    private boolean locked = false;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // The short-circuit skips the superclass entirely while locked.
            return !this.locked && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !this.locked && super.onTouchEvent(event);
    }

    public void toggleLock() {
        this.locked = !locked;
    }

    public void setLocked(boolean isLocked) {
        this.locked = isLocked;
    }

    public boolean isLocked() {
        return this.locked;
    }
}
