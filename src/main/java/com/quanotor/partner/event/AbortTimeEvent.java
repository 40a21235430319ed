package com.quanotor.partner.event;

public class AbortTimeEvent {
    private int count;

    public AbortTimeEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
