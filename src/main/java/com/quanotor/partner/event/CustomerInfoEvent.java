package com.quanotor.partner.event;

public class CustomerInfoEvent {
    private int count;

    public CustomerInfoEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
