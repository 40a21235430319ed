package com.ixvivel.im_sdk.model;

/**
 * Count of customers waiting in the received list.
 */
public class CustomerCountEvent {
    private int value;

    public CustomerCountEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
