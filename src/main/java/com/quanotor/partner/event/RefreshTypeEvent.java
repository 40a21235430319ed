package com.quanotor.partner.event;

/** HouseRefreshEvent under the name the land detail posts. */
public class RefreshTypeEvent extends HouseRefreshEvent {

    public RefreshTypeEvent(String houseId, int type) {
        super(houseId, type);
    }
}
