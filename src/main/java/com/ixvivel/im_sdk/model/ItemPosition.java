/*
 * Mutable holder for a single int value, read with getValue and replaced with setValue.
 */
package com.ixvivel.im_sdk.model;

public class ItemPosition {
    private int value;

    public ItemPosition(int value) {
        this.value = value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
