package com.quanotor.partner.event;

public class BadgeTotalEvent {
    private int badgeTotal;

    public BadgeTotalEvent(int badgeTotal) {
        this.badgeTotal = badgeTotal;
    }
}
