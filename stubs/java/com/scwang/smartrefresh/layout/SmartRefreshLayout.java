// Stand-in for SmartRefreshLayout 1.x (not served): a ViewGroup around one content view; pulling the content down past its top
// calls onRefresh, pulling up past its end calls onLoadMore; finishRefresh/finishLoadMore end them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore, manualLoadMore, noMoreData;
    private boolean refreshing, loading;
    private float downY;
    private int pullMode; // 1 = down (refresh), -1 = up (load more)
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only the first child counts as content, and no header or footer view is shown, while
     * SmartRefreshLayout supplies default ones.
     */
    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(h, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    /** Starts a pull once the finger has moved past the touch slop toward an end the content cannot scroll past. */
    private void detectPull(View content, float y) {
        float dy = y - downY;
        if (dy > touchSlop && enableRefresh && !refreshing && !loading && !content.canScrollVertically(-1)) pullMode = 1;
        else if (dy < -touchSlop && loadMoreAllowed() && !content.canScrollVertically(1)) pullMode = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullMode = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullMode == 0) {
            detectPull(content, ev.getY());
        }
        return pullMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullMode = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullMode == 0) detectPull(content, ev.getY());
                float offset = (ev.getY() - downY) / 2;
                if (pullMode != 0) content.setTranslationY(pullMode > 0 ? Math.max(offset, 0) : Math.min(offset, 0));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The content snaps back at once instead of animating; a pull counts when half the
                // finger's travel reaches 60 dp, so a 130 dp drag gives 65 dp and starts a refresh
                // or load, while a 100 dp drag gives 50 dp and does nothing.
                content.setTranslationY(0);
                boolean far = Math.abs(ev.getY() - downY) / 2 >= 60 * getResources().getDisplayMetrics().density;
                if (far && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (pullMode > 0) autoRefresh();
                    else if (pullMode < 0) autoLoadMore();
                }
                pullMode = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean loadMoreAllowed() {
        return enableLoadMore && !noMoreData && !loading && !refreshing;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Only clears the flag, with no closing animation or delay as SmartRefreshLayout plays, so
        // a new refresh can start right away.
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) return false;
        // Calls onRefresh straight away, whereas SmartRefreshLayout first animates the header
        // open.
        refreshing = true;
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!loadMoreAllowed()) return false;
        loading = true;
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }
}
