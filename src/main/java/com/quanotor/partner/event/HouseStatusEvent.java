/*
 * Exposes an id and an int type, read through getters only.
 */
package com.quanotor.partner.event;

public class HouseStatusEvent {
    private String id;
    private int type;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
