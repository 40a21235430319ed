/*
 * Point event holding an x and y pair set once by its constructor.
 */
package com.quanotor.partner.event.model.variant;

import com.quanotor.partner.event.base.PointEvent;

public class VariantTapEvent extends PointEvent {
    public VariantTapEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
