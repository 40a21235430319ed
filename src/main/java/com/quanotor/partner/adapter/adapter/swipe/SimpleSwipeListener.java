/*
 * Implements every SwipeListener callback with an empty body, so a subclass can override only the
 * callbacks it needs and inherit no-ops for the rest.
 */
package com.quanotor.partner.adapter.adapter.swipe;

import com.quanotor.partner.adapter.adapter.ZSwipeItem;

public class SimpleSwipeListener implements SwipeListener {

    @Override
    public void onOpen(ZSwipeItem ZSwipeItem) {
    }

    @Override
    public void onClose(ZSwipeItem ZSwipeItem) {

    }

    @Override
    public void onHandRelease(ZSwipeItem ZSwipeItem) {

    }

    @Override
    public void onStartSwipe(ZSwipeItem ZSwipeItem) {

    }

    /**
     * Receives the swiped item's left and top layout coordinates; ignored here.
     */
    @Override
    public void onSwipeLayout(ZSwipeItem ZSwipeItem, int l, int t) {

    }

    @Override
    public void onSwipeMoved(ZSwipeItem ZSwipeItem, float xVelocity, float yVelocity) {

    }
}
