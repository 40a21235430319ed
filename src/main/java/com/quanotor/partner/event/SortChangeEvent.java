/*
 * Carries an int sort type and the house id it goes with, both fixed at construction.
 */
package com.quanotor.partner.event;

public class SortChangeEvent {
    private int type;
    private String houseId;

    public SortChangeEvent(int type, String houseId) {
        this.type = type;
        this.houseId = houseId;
    }

    public int getType() {
        return type;
    }

    public String getHouseId() {
        return houseId;
    }
}
