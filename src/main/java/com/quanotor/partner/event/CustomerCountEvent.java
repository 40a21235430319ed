/*
 * Carries an int index and an optional count for it.
 */
package com.quanotor.partner.event;

public class CustomerCountEvent {
    private int index;
    /**
     * A boxed Integer; the one-argument constructor leaves it null, so getCount may return null.
     */
    private Integer count;

    public CustomerCountEvent(int index) {
        this.index = index;
    }

    public CustomerCountEvent(int index, Integer count) {
        this.index = index;
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public Integer getCount() {
        return count;
    }
}
