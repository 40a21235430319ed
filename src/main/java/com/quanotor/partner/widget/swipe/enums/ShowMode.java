/*
 * Declares two enum constants, LayDown and PullOut, with no other members.
 */
package com.quanotor.partner.widget.swipe.enums;

public enum ShowMode {
    LayDown,
    PullOut
}
