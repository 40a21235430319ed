/*
 * Carries one int position, fixed at construction, for the receiver to read back.
 */
package com.quanotor.partner.event;

public class CircleDetailPraiseEvent {
    private int position;

    public CircleDetailPraiseEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
