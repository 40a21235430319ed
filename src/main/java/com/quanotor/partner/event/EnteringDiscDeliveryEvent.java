package com.quanotor.partner.event;

public class EnteringDiscDeliveryEvent {
    private long time;
    private int deliveryStatus;

    public EnteringDiscDeliveryEvent(long time, int deliveryStatus) {
        this.time = time;
        this.deliveryStatus = deliveryStatus;
    }

    public long getTime() {
        return time;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }
}
