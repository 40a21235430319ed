package com.quanotor.partner.event;

public class DistributionListEvent {
    private int count;

    public DistributionListEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
