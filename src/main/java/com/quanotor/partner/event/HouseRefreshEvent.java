package com.quanotor.partner.event;

public class HouseRefreshEvent {
    private String houseId;
    private int type;
    private int nextRefreshTime;

    public HouseRefreshEvent(String houseId, int type) {
        this.houseId = houseId;
        this.type = type;
    }

    public String getHouseId() {
        return houseId;
    }

    public int getType() {
        return type;
    }

    public int getNextRefreshTime() {
        return nextRefreshTime;
    }
}
