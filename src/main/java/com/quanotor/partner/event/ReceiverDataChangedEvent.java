/*
 * Carries receiver data as a public JSON string that subclasses assign directly.
 */
package com.quanotor.partner.event;

public class ReceiverDataChangedEvent {
    public String receiverJson;
}
