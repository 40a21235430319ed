/*
 * ViewPager that turns to the next page every 3200 ms and treats short presses as page clicks. A
 * runnable sends a message, and its handler moves one page forward and posts the runnable again.
 * The cycle starts in the constructor, restarts on attach and on release, and stops on detach, on
 * touch down and on moves. dispatchTouchEvent lets move events reach the pager only once a drag is
 * clearly horizontal.
 */
package com.quanotor.partner.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CustomViewPager extends ViewPager {
    /**
     * Views stored by position in insertion order; a second put with the same position replaces
     * the view.
     */
    private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<>();
    private final int ANIMATION_DURATION = 3200;
    Handler handler;
    private boolean mViewpagersroll = false;
    private long mCurrentTime;
    private Runnable mRunnable;
    public boolean mIsScrolling;

    public void setIsScrolling(boolean isScrolling) {
        mIsScrolling = isScrolling;
    }


    public CustomViewPager(Context context) {
        super(context);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next, true);
                // Posting again keeps the cycle going. removeCallbacksAndMessages(null) stops both
                // the posted runnable and any pending message.
                handler.postDelayed(mRunnable, ANIMATION_DURATION);
            }
        };
        init();
    }


    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next, true);
                handler.postDelayed(mRunnable, ANIMATION_DURATION);
            }
        };
        init();
    }


    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }


    private void init() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage().sendToTarget();
            }
        };
        handler.postDelayed(mRunnable, ANIMATION_DURATION);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pending work is cleared first, so reattaching does not leave two timer cycles running.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(mRunnable, ANIMATION_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                handler.removeCallbacksAndMessages(null);
                // Zeroing the down time makes the elapsed time on release far above 200 ms, so a
                // drag is never reported as a click.
                mCurrentTime = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // 重新计时
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(mRunnable, ANIMATION_DURATION);
                break;
            case MotionEvent.ACTION_UP:
                // 重新计时
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(mRunnable, ANIMATION_DURATION);

                // 得到当前时间,和手指抬起时间。然后算出差值，如果小于200，就算是一次点击

                long t = System.currentTimeMillis() - mCurrentTime;
                // A press under 200 ms counts as a click on the current page. For example, a down
                // at t and an up at t + 150 is reported.
                if (t < 200) {
                    // 得到点击的 item
                    mClick.onClick(getCurrentItem());
                }

                break;
            case MotionEvent.ACTION_DOWN:
                mCurrentTime = System.currentTimeMillis();
                handler.removeCallbacksAndMessages(null);
                break;
        }
        return super.onTouchEvent(ev);
    }



    private OnPageClickListener mClick;

    public void setClick(OnPageClickListener click) {
        mClick = click;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        // Returning true for every event makes the pager take each touch for itself. Its child
        // pages never receive touches, so clicks are detected here instead.
        return true;
    }

    private float xMove;
    private float yMove;
    private float xDown;
    private float yDown;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            xDown = ev.getRawX();
            yDown = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            xMove = ev.getRawX();
            yMove = ev.getRawY();
            if (mViewpagersroll) {
                // Once the drag is horizontal, the parent is asked not to intercept, so it cannot
                // take the rest of the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return super.dispatchTouchEvent(ev);
            }
            else{
                // Example: a down at (100, 300) and a move to (130, 310) give dy 10 and dx 30, so
                // the gesture is horizontal. A move to (105, 340) gives dy 40, and the event is
                // dropped. Dropped moves never reach onTouchEvent, so they do not cancel a click.
                if (Math.abs(yMove-yDown)<20 &&Math.abs(xMove-xDown)>20){
                    //手指横向滑动
                    mViewpagersroll = true;
                } else {
                    return false;
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mViewpagersroll = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnPageClickListener {
        void onClick(int position);
    }

}
