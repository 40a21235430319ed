package com.quanotor.partner.event;

public class CollaborativeProjectSelectedEvent {
    private String gardenId;
    private String gardenName;

    public CollaborativeProjectSelectedEvent(String gardenId, String gardenName) {
        this.gardenId = gardenId;
        this.gardenName = gardenName;
    }
}
