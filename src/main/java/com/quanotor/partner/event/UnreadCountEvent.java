/*
 * Carries a nullable Integer unread count and an int type, both fixed at construction.
 */
package com.quanotor.partner.event;

public class UnreadCountEvent {
    private Integer count;
    private int type;

    public UnreadCountEvent(Integer count, int type) {
        this.count = count;
        this.type = type;
    }

    public Integer getCount() {
        return count;
    }
}
