/*
 * Carries one int count, stored by the constructor.
 */
package com.quanotor.partner.event;

public class TabBadgeEvent {
    private int count;

    public TabBadgeEvent(int count) {
        this.count = count;
    }
}
