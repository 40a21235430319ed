package com.quanotor.customer.view;

/**
 * A preset range of a RequireSeekBarLayout: its id (the value of its choice) and its bounds;
 * Integer.MAX_VALUE as the upper bound leaves the range open.
 */
public class RangeOption {
    private final int id;
    private final int min;
    private final int max;

    public RangeOption(int id, int min, int max) {
        this.id = id;
        this.min = min;
        this.max = max;
    }

    public int getId() {
        return id;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
