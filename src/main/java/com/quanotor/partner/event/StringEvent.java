/*
 * Wraps a single string given to the constructor, readable and replaceable through getValue and
 * setValue.
 */
package com.quanotor.partner.event;

public class StringEvent {
    private String value;

    public StringEvent(String v){
        value=v;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
