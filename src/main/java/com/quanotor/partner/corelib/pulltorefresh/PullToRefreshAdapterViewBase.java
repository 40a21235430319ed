/*
 * Adapts pull-to-refresh to a list or grid. It forwards the adapter, row clicks and the scroll
 * listener straight to the wrapped view, places the empty view inside the wrapper, and answers the
 * base class's two readiness checks from the wrapped view's scroll position.
 */
package com.quanotor.partner.corelib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/** A pull-to-refresh list or grid: the adapter, row clicks, scroll listener and empty view go to the wrapped view. */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    /** Shown in place of the rows while the adapter is empty. */
    public final void setEmptyView(View emptyView) {
        // A view that already belongs to another parent is moved out of it first, because a view
        // can have only one parent; if it is already in the wrapper, it stays where it is.
        if (emptyView != null) {
            ViewGroup parent = (ViewGroup) emptyView.getParent();
            if (parent != null && parent != getRefreshableViewWrapper()) {
                parent.removeView(emptyView);
            }
            if (emptyView.getParent() == null) {
                // The empty view fills the wrapper, so it covers the same area as the rows.
                getRefreshableViewWrapper().addView(emptyView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // This also runs for null, which passes null to the wrapped view's own setEmptyView.
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        // With no adapter or no rows, both pulls count as ready, so an empty list can still be
        // refreshed.
        if (view.getAdapter() == null || view.getAdapter().isEmpty()) {
            return true;
        }
        if (view.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = view.getChildAt(0);
        // Ready only when the first row is fully shown: with 8 px top padding, a top of 8 counts
        // as ready and a top of 3 does not. A missing child counts as ready.
        return first == null || first.getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        if (view.getAdapter() == null || view.getAdapter().isEmpty()) {
            return true;
        }
        // getCount includes every adapter item, so with 20 items the last one must be at position
        // 19 or the list is not at its end.
        int lastIndex = view.getCount() - 1;
        if (view.getLastVisiblePosition() < lastIndex) {
            return false;
        }
        // With the last row visible, its bottom must not pass the inner bottom edge; getChildAt
        // returns null for an out-of-range index, and a null child counts as ready.
        View last = view.getChildAt(view.getChildCount() - 1);
        return last == null || last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
