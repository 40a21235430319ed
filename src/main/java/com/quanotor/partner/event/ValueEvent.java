/*
 * Holds one public string field set by the constructor, with no accessors.
 */
package com.quanotor.partner.event;

public class ValueEvent {
    public String value ;

    public ValueEvent(String value) {
        this.value = value;
    }
}
