package com.quanotor.partner.event;

public class ReceiveCountEvent {
    private int index;
    private Integer count;

    public ReceiveCountEvent(int index, Integer count) {
        this.index = index;
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public Integer getCount() {
        return count;
    }
}
