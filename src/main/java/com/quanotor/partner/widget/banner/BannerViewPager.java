/*
 * ViewPager whose page-change animations all run for one set duration. changeViewPageScroller uses
 * reflection to replace the pager's private mScroller field with a FixedSpeedScroller. That
 * scroller ignores the duration it is asked for and uses this class's mDuration instead.
 */
package com.quanotor.partner.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
        // mDuration already holds 300 here, because field initializers run before the constructor
        // body.
        changeViewPageScroller(mDuration);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeViewPageScroller(mDuration);
    }

    /**
     * 设置滚动实现动画效果的类
     *
     * @param mDuration
     */
    public void changeViewPageScroller(int mDuration) {
        this.mDuration = mDuration;
        try {
            Field mScroller;
            // If the field cannot be found or set, the exception is printed and the pager keeps
            // its previous scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");

            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(),
                    new AccelerateDecelerateInterpolator());
            mScroller.set(this, scroller);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class FixedSpeedScroller extends Scroller {
        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // mDuration is read each time a scroll starts, so a later change applies from the next
            // page change.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setmDuration(int mDuration) {
            BannerViewPager.this.mDuration = mDuration;
        }

        public int getmDuration() {
            return BannerViewPager.this.mDuration;
        }
    }

    public static final int TIME = 500;
    /**
     * Scroll duration in milliseconds; Banner sets it to 0 while dragging and to 500 otherwise.
     */
    private int mDuration = 300;

    private boolean scrollable = true;

}
