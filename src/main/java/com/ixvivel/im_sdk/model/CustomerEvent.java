package com.ixvivel.im_sdk.model;

/**
 * New-customer push count, posted when a customer push arrives or the list is read.
 */
public class CustomerEvent {
    private int value;

    public CustomerEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
