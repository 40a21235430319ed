package com.quanotor.partner.event;

/**
 * A garden (collaborative industry project) picked on its list: the recommend page reads it as
 * the receiver, the follow-up page as the project shown.
 */
public class CollaborativeProjectSelectedEvent extends ProxyReceiverSelectedEvent {

    public CollaborativeProjectSelectedEvent(String gardenId, String gardenName) {
        super(gardenId, gardenName);
    }
}
