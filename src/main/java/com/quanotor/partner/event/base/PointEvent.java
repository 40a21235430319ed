/*
 * Base holder of integer x and y coordinates that subclasses assign in their constructors, plus
 * two type constants, 1 and 2.
 */
package com.quanotor.partner.event.base;

/**
 * No constructor is declared, so an instance made directly from this class reports x and y as 0.
 */
public class PointEvent {
    public static final int TYPE_ONE=1;
    public static final int TYPE_TWO=2;
    protected int x;
    protected int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
