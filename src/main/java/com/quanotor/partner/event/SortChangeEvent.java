package com.quanotor.partner.event;

public class SortChangeEvent {
    private int type;
    private String houseId;

    public int getType() {
        return type;
    }

    public String getHouseId() {
        return houseId;
    }
}
