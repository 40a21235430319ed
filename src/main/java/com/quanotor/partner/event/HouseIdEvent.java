/*
 * Carries one house id; getHouseId and getId are two names that return the same field.
 */
package com.quanotor.partner.event;

public class HouseIdEvent {
    private String houseId;

    public HouseIdEvent(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getId() {
        return houseId;
    }
}
