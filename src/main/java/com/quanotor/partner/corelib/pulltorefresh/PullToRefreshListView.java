package com.quanotor.partner.corelib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A pull-to-refresh list (its rows are in a NestedScrollingListview). */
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
        // As in the library's list, the first row is the list's own (here empty) loading header, so the pages read
        // their items from position 1.
        list.addHeaderView(new android.view.View(context), null, false);
        return list;
    }
}
