package com.quanotor.partner.event;

public class GuideEvent {
    private int imageRes;

    public GuideEvent(int imageRes) {
        this.imageRes = imageRes;
    }
}
