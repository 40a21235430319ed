/*
 * Carries one int, collect, set at construction and read through getCollect.
 */
package com.quanotor.partner.event;

public class CollectDiscEvent {
    private int collect;

    public CollectDiscEvent(int collect) {
        this.collect = collect;
    }

    public int getCollect() {
        return collect;
    }
}
