// Stand-in for MPAndroidChart 3.1 (not served): one value of a radar data set (its index gives its spoke).
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry(float value) {
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
