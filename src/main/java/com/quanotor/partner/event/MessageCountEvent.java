/*
 * Carries one int count, fixed in the constructor.
 */
package com.quanotor.partner.event;

public class MessageCountEvent {
    private int count;

    public MessageCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
