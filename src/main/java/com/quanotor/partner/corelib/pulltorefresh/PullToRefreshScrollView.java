/*
 * Wraps a plain ScrollView in the pull-to-refresh base and tells the base when a pull may start:
 * at the very top for a pull down, at the bottom for a pull up.
 */
package com.quanotor.partner.corelib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A pull-to-refresh scroll view. */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Ready once scrollY reaches the child's height minus the view's: a 1500 px child in an
        // 800 px view is ready from scrollY 700. A view with no child, or a child shorter than the
        // view, is always ready.
        ScrollView view = getRefreshableView();
        View child = view.getChildAt(0);
        return child == null || view.getScrollY() >= child.getHeight() - view.getHeight();
    }
}
