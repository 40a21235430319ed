package com.ixvivel.im_sdk.model;

/**
 * 1 when a new app version was announced, 0 once seen.
 */
public class VerUpdateEvent {
    private int value;

    public VerUpdateEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
