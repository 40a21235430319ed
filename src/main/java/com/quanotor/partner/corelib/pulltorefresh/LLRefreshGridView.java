/*
 * Pull-to-refresh grid that routes the library's refresh callbacks to a single RefreshListener
 * with onRefresh and onLoadMore.
 */
package com.quanotor.partner.corelib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 功能说明:Gridview 刷新库
 */
public class LLRefreshGridView extends PullToRefreshGridView {
    public LLRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LLRefreshGridView(Context context) {
        super(context);
    }

    private com.quanotor.partner.corelib.pulltorefresh.RefreshListener refreshListener;

    /**
     * The callback type is chosen from the mode at the moment of this call. In BOTH mode,
     * pull-down calls onRefresh and pull-up calls onLoadMore; in any other mode only onRefresh is
     * called. Set the mode before calling this, since a later mode change does not swap the
     * callback. The callbacks read the field, so a null listener makes them no-ops.
     */
    public void setRefreshListener(final com.quanotor.partner.corelib.pulltorefresh.RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        if (getMode() == Mode.BOTH) {
            setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                    if (LLRefreshGridView.this.refreshListener != null) {
                        LLRefreshGridView.this.refreshListener.onRefresh();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                    if (LLRefreshGridView.this.refreshListener != null) {
                        LLRefreshGridView.this.refreshListener.onLoadMore();
                    }
                }
            });
        } else {
            setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
                @Override
                public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                    if (LLRefreshGridView.this.refreshListener != null) {
                        LLRefreshGridView.this.refreshListener.onRefresh();
                    }
                }
            });
        }
    }
}
