package com.quanotor.partner.widget.common;

import java.io.Serializable;

/** A preset range of a {@link RequireSeekBarLayout}: its position among the presets, and its low and high ends. */
public class RangeItem implements Serializable {
    private final int index;
    private final int min;
    private final int max;

    /** max Integer.MAX_VALUE means no upper end. */
    public RangeItem(int index, int min, int max) {
        this.index = index;
        this.min = min;
        this.max = max;
    }

    public int getIndex() {
        return index;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
