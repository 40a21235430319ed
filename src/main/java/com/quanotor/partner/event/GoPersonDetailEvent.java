/*
 * Exposes one id string through its only method, getId.
 */
package com.quanotor.partner.event;

public class GoPersonDetailEvent {
    private String id;

    public String getId() {
        return id;
    }
}
