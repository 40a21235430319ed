package com.quanotor.partner.event;

public class SourceErrorEvent {
    private int count;

    public SourceErrorEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
