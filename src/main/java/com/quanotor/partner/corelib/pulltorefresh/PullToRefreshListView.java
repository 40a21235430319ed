package com.quanotor.partner.corelib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.view.View;

/** A pull-to-refresh list (its rows are in a NestedScrollingListview, below a header row). */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        NestedScrollingListview list = new NestedScrollingListview(context);
        list.setId(android.R.id.list);
        // the pull indicator's row above the items, as in the real list: row clicks count it (item = position - 1)
        list.addHeaderView(new FrameLayout(context), null, false);
        return list;
    }
}
