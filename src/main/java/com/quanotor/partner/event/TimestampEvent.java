/*
 * Wraps a single long timestamp, set at construction and replaceable through setTimestamp.
 */
package com.quanotor.partner.event;

public class TimestampEvent {
    private long timestamp;
    public TimestampEvent(long timestamp){
        this.timestamp=timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
