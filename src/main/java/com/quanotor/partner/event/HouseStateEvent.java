/*
 * Exposes a house id and an int type through getters only.
 */
package com.quanotor.partner.event;

public class HouseStateEvent {
    private String houseId;
    private int type;

    public String getHouseId() {
        return houseId;
    }

    public int getType() {
        return type;
    }
}
