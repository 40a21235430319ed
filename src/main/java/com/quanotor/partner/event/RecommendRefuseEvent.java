package com.quanotor.partner.event;

public class RecommendRefuseEvent {
    private String reason;

    public RecommendRefuseEvent(String reason) {
        this.reason = reason;
    }
}
