package com.quanotor.partner.event;

public class SellCustomerEvent {
    private int count;

    public SellCustomerEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
