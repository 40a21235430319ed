package com.quanotor.partner.event;

/**
 * The receivers the search screen hands back to the receiver picker, which reads them as a ReceiverDataChangedEvent.
 */
public class RecommendReceiverSelectedEvent extends ReceiverDataChangedEvent {

    public RecommendReceiverSelectedEvent(String receiverData) {
        this.receiverJson = receiverData;
    }
}
