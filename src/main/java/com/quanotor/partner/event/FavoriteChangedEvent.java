package com.quanotor.partner.event;

public class FavoriteChangedEvent {
    private String id;
    private boolean collected;
    private boolean canceled;

    public String getId() {
        return id;
    }

    public boolean isCollected() {
        return collected;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
