/*
 * Carries one data string in a public field set by the constructor.
 */
package com.quanotor.partner.event;

public class RecommendReceiverDataEvent {
    public String data;

    public RecommendReceiverDataEvent(String data) {
        this.data = data;
    }
}
