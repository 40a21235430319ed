package com.quanotor.partner.event;

public class HouseChangeEvent {
    private String id;
    private int type;
    private int hours;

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
