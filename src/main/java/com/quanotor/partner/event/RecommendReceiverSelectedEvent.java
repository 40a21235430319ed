package com.quanotor.partner.event;

public class RecommendReceiverSelectedEvent {
    private String receiverData;

    public RecommendReceiverSelectedEvent(String receiverData) {
        this.receiverData = receiverData;
    }
}
