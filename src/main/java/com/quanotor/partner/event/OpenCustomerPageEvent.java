package com.quanotor.partner.event;

public class OpenCustomerPageEvent {
    private int type;
    private String title;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
