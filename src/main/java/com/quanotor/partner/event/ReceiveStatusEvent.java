package com.quanotor.partner.event;

public class ReceiveStatusEvent {
    private int status;

    public int getStatus() {
        return status;
    }
}
