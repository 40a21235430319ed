package com.quanotor.partner.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/** Scrolls a RecyclerView so that an item comes to the top of the list, not just into view. */
public class RecyclerViewHelper {

    /** Brings item position to the top; smooth scrolls there instead of jumping. A null position does nothing. */
    public static void scrollToPosition(RecyclerView recyclerView, Integer position, boolean smooth) {
        if (recyclerView == null || position == null || position < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (smooth && manager != null) {
            LinearSmoothScroller scroller = new TopSmoothScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            manager.startSmoothScroll(scroller);
        } else if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    public static void moveToPosition(RecyclerView recyclerView, int position, boolean smooth) {
        scrollToPosition(recyclerView, position, smooth);
    }

    private static final class TopSmoothScroller extends LinearSmoothScroller {
        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
