package com.quanotor.partner.event;

public class DynamicMessageEvent {
    private String image;
    private int count;

    public DynamicMessageEvent(String image, int count) {
        this.image = image;
        this.count = count;
    }
}
