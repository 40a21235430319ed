/*
 * Mutable holder for a single int value, read with getValue and replaced with setValue.
 */
package com.ixvivel.im_sdk.model;

public class MessageCount {
    private int value;

    public MessageCount(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
