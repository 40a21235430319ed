/*
 * Carries one int count, fixed at construction.
 */
package com.quanotor.partner.event;

public class DemandCountEvent {
    private int count;

    public DemandCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
