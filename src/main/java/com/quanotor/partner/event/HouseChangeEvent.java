/*
 * Carries a house id, an int type and an hours count, all fixed at construction and read through
 * getters.
 */
package com.quanotor.partner.event;

public class HouseChangeEvent {
    private String id;
    private int type;
    private int hours;

    /**
     * HouseRefreshEvent calls this with hours set to 0.
     */
    public HouseChangeEvent(String id, int type, int hours) {
        this.id = id;
        this.type = type;
        this.hours = hours;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getHours() {
        return hours;
    }
}
