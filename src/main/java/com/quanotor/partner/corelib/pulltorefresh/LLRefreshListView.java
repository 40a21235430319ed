/*
 * Pull-to-refresh list that routes the library's refresh callbacks to a single RefreshListener
 * with onRefresh and onLoadMore.
 */
package com.quanotor.partner.corelib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LLRefreshListView extends PullToRefreshListView {
    public LLRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LLRefreshListView(Context context) {
        super(context);
    }

    private com.quanotor.partner.corelib.pulltorefresh.RefreshListener refreshListener;

    /**
     * The mode is read once, here. BOTH installs a two-way callback: pull-down calls onRefresh and
     * pull-up calls onLoadMore. Any other mode installs a single callback that only calls
     * onRefresh. Call this after setting the mode, because changing the mode later keeps the old
     * callback. A null listener leaves both callbacks doing nothing.
     */
    public void setRefreshListener(final com.quanotor.partner.corelib.pulltorefresh.RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        if (getMode() == Mode.BOTH) {
            setOnRefreshListener(new OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (LLRefreshListView.this.refreshListener != null) {
                        LLRefreshListView.this.refreshListener.onRefresh();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (LLRefreshListView.this.refreshListener != null) {
                        LLRefreshListView.this.refreshListener.onLoadMore();
                    }
                }
            });
        } else {
            setOnRefreshListener(new OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (LLRefreshListView.this.refreshListener != null) {
                        LLRefreshListView.this.refreshListener.onRefresh();
                    }
                }
            });
        }
    }
}
