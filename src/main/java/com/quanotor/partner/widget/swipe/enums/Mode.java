/*
 * Declares two enum constants, Single and Multiple, with no other members.
 */
package com.quanotor.partner.widget.swipe.enums;

public enum Mode {
    Single,
    Multiple
}
