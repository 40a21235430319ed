/*
 * Supplies empty bodies for goDetailInfo, goPraiseList and delete, so a subclass overrides only
 * the callbacks it needs.
 */
package com.quanotor.partner.view.circle;

import com.quanotor.partner.adapter.circle.CircleFeedAdapter;

public abstract class EmptyCircleAdapterListener implements CircleFeedAdapter.CircleActionListener {
    @Override
    public void goDetailInfo(String circleUserId) {

    }

    @Override
    public void goPraiseList(String circleId) {

    }

    @Override
    public void delete(int circleId, String userInfo) {

    }
}
