/*
 * Enum of the four edges: Left, Right, Top and Bottom.
 */
package com.quanotor.partner.adapter.adapter.enums;

public enum DragEdge {Left,Right,Top,Bottom}
