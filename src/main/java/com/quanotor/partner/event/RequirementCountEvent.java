package com.quanotor.partner.event;

public class RequirementCountEvent {
    private int count;

    public RequirementCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
