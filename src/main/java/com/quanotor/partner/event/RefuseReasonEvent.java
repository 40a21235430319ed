package com.quanotor.partner.event;

public class RefuseReasonEvent {
    private String reason;

    public String getReason() {
        return reason;
    }
}
