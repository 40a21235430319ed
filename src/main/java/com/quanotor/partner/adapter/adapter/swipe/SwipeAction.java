/*
 * Single-method callback that receives the ZSwipeItem a swipe applies to.
 */
package com.quanotor.partner.adapter.adapter.swipe;

import com.quanotor.partner.adapter.adapter.ZSwipeItem;

public interface SwipeAction {
    void onSwipe(ZSwipeItem item);
}
