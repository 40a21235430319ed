/*
 * Carries one int type, fixed by the constructor and without a setter.
 */
package com.quanotor.partner.event;

public class GestureEvent {
    private int type;

    public GestureEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
