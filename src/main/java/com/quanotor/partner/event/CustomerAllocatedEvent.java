/*
 * Carries one int position, set by the constructor and returned by getPosition.
 */
package com.quanotor.partner.event;

public class CustomerAllocatedEvent {
    private int position;

    public CustomerAllocatedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
