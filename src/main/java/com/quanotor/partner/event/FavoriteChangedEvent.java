package com.quanotor.partner.event;

public class FavoriteChangedEvent {
    private String id;
    private boolean collected;
    private boolean canceled;

    /** A statistics row was added to the user's collection (collected) or removed from it. */
    public FavoriteChangedEvent(String id, boolean collected) {
        this.id = id;
        this.collected = collected;
        this.canceled = !collected;
    }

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
