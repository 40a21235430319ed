/*
 * Reports the vertical scroll offset to one OnScrollListener during touches and while the view
 * keeps moving after the finger lifts. Each touch event reports the current offset. On release,
 * the handler polls getScrollY until two reads in a row match.
 */
package com.quanotor.partner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TopScrollView extends ScrollView {
    private int lastScrollY;
    private OnScrollListener onScrollListener;

    public TopScrollView(Context context) {
        super(context, null);
    }

    public TopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TopScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Polls every 5 ms while the offset still changes. For example, with lastScrollY at
            // 100 from the release, a read of 140 reposts and reports 140. The next read of 140
            // reports once more and posts nothing, which ends the polling.
            int scrollY = getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (null != onScrollListener) {
                onScrollListener.onScrollChanged(scrollY);
            }
        }

    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (null != onScrollListener) {
            lastScrollY = getScrollY();
            onScrollListener.onScrollChanged(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Waits 20 ms after release before the first poll.
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        public void onScrollChanged(int scrollY);
    }

}
