/*
 * Wraps one string fixed at construction, offering a getter but no setter.
 */
package com.quanotor.partner.event;

public class WrappedStringEvent {
    private String value;

    public WrappedStringEvent(String value){
        this.value=value;
    }

    public String getValue() {
        return value;
    }
}
