package com.quanotor.partner.corelib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** A pull-to-refresh list (its rows are in a NestedScrollingListview, after the pull header). */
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
        // the list's first row is the pull header, as in the library: row clicks count it
        list.addHeaderView(new View(context), null, false);
        return list;
    }
}
