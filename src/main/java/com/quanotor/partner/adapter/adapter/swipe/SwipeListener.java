/*
 * Callbacks that report a ZSwipeItem's swipe: its start, its movement velocities, its layout
 * position, its opening and closing, and the hand release.
 */
package com.quanotor.partner.adapter.adapter.swipe;

import com.quanotor.partner.adapter.adapter.ZSwipeItem;

public interface SwipeListener {
    void onStartSwipe(ZSwipeItem ZSwipeItem);

    void onSwipeMoved(ZSwipeItem layout, float xVelocity, float yVelocity);

    void onSwipeLayout(ZSwipeItem layout, int left, int top);

    void onOpen(ZSwipeItem ZSwipeItem);

    void onClose(ZSwipeItem ZSwipeItem);

    void onHandRelease(ZSwipeItem ZSwipeItem);
}
