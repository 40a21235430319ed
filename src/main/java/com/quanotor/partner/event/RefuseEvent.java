/*
 * Carries one refuse value string, set once by the constructor.
 */
package com.quanotor.partner.event;

public class RefuseEvent {
    private String refuseValue;

    public RefuseEvent(String refuseValue) {
        this.refuseValue = refuseValue;
    }
}
