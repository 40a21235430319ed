package com.quanotor.partner.event;

public class ReceivedCustomerEvent {
    private int count;

    public ReceivedCustomerEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
