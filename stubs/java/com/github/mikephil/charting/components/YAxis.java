// Stand-in for MPAndroidChart 3.1 (not served): a value axis with extra space above the data and an optional zero line.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {LEFT, RIGHT}

    private float spaceTop = 10f;
    private boolean drawZeroLine;

    /** Extra room above the highest value, in percent of the range. */
    public void setSpaceTop(float percent) { spaceTop = percent; }

    public float getSpaceTop() { return spaceTop; }

    public void setDrawZeroLine(boolean enabled) { drawZeroLine = enabled; }

    public boolean isDrawZeroLineEnabled() { return drawZeroLine; }
}
