/*
 * Pull-to-refresh scroll view that routes the library's refresh callbacks to a single
 * RefreshListener with onRefresh and onLoadMore.
 */
package com.quanotor.partner.corelib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LLRefreshScrollView extends PullToRefreshScrollView {
    public LLRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LLRefreshScrollView(Context context) {
        super(context);
    }

    private com.quanotor.partner.corelib.pulltorefresh.RefreshListener refreshListener;

    /**
     * Which callback gets installed depends on the mode when this runs. With BOTH, pull-down
     * triggers onRefresh and pull-up triggers onLoadMore; with any other mode, a refresh only
     * triggers onRefresh. Set the mode first, since a later mode change does not replace the
     * installed callback. The callbacks check the stored field, so passing null silences them.
     */
    public void setRefreshListener(final com.quanotor.partner.corelib.pulltorefresh.RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        if (getMode() == Mode.BOTH) {
            setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    if (LLRefreshScrollView.this.refreshListener != null) {
                        LLRefreshScrollView.this.refreshListener.onRefresh();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    if (LLRefreshScrollView.this.refreshListener != null) {
                        LLRefreshScrollView.this.refreshListener.onLoadMore();
                    }
                }
            });
        } else {
            setOnRefreshListener(new OnRefreshListener<ScrollView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    if (LLRefreshScrollView.this.refreshListener != null) {
                        LLRefreshScrollView.this.refreshListener.onRefresh();
                    }
                }
            });
        }
    }
}
