/*
 * Holds an x and y coordinate pair, set once through the constructor.
 */
package com.quanotor.partner.event.base;

public class ScrollEvent extends PointEvent {
    public ScrollEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
