/*
 * Declares four enum constants, Left, Right, Top and Bottom, in that order.
 */
package com.quanotor.partner.widget.swipe.enums;

public enum DragEdge {
    Left,
    Right,
    Top,
    Bottom
}
