package com.quanotor.partner.event;

/** A refresh or promotion done on a listing; the search hears it as a HouseChangeEvent. */
public class HouseRefreshEvent extends HouseChangeEvent {
    private String houseId;
    private int type;
    private int nextRefreshTime;

    public HouseRefreshEvent(String houseId, int type) {
        super(houseId, type, 0);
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
