/*
 * Carries one int type; the no-argument constructor leaves it at zero.
 */
package com.quanotor.partner.event;

public class FinishEvent {
    private int type;

    public FinishEvent() {
    }

    public FinishEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
