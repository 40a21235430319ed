/*
 * Immutable holder for one long value, which only the constructor sets.
 */
package com.ixvivel.im_sdk.model;

public class TimestampHolder {
    private long value;

    public TimestampHolder(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
