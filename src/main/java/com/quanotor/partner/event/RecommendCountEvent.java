/*
 * Carries one int count, fixed by the constructor and only read after.
 */
package com.quanotor.partner.event;

public class RecommendCountEvent {
    private int count;

    public RecommendCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
