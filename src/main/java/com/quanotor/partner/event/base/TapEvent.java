/*
 * Holds an x and y coordinate pair, set once through the constructor.
 */
package com.quanotor.partner.event.base;

public class TapEvent extends PointEvent {
    public TapEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
