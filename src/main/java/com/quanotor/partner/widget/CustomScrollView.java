package com.quanotor.partner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports every scroll change (new and old positions) to its listener. */
public class CustomScrollView extends ScrollView {

    /** Told the new and old scroll positions. The view calls onScrolled, which passes to onScroll. */
    public interface OnScrollListener {
        default void onScroll(int x, int y, int oldX, int oldY) {
        }

        default void onScrolled(int x, int y, int oldX, int oldY) {
            onScroll(x, y, oldX, oldY);
        }
    }

    private OnScrollListener listener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrolled(l, t, oldl, oldt);
        }
    }
}
