package com.quanotor.partner.event;

public class RefreshTypeEvent {
    private String houseId;
    private int type;

    public RefreshTypeEvent(String houseId, int type) {
        this.houseId = houseId;
        this.type = type;
    }
}
