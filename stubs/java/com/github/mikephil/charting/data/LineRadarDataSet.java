// Stand-in for MPAndroidChart 3.1 (not served): line width, fill and highlight-line settings shared by line and radar data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class LineRadarDataSet<E extends Entry> extends DataSet<E> {
    private int fillColor = 0xFF8CEAFF, fillAlpha = 85;
    private float lineWidth = 2.5f;
    private boolean drawFilled, drawHighlightIndicators = true;

    public LineRadarDataSet(List<E> values, String label) {
        super(values, label);
    }

    public void setFillColor(int color) { fillColor = color; }

    public int getFillColor() { return fillColor; }

    public void setFillAlpha(int alpha) { fillAlpha = alpha; }

    public int getFillAlpha() { return fillAlpha; }

    /**
     * The width stays in the units given, while MPAndroidChart also converts it from dp to pixels.
     */
    public void setLineWidth(float width) { lineWidth = Math.max(0.2f, Math.min(width, 10f)); }

    public float getLineWidth() { return lineWidth; }

    public void setDrawFilled(boolean filled) { drawFilled = filled; }

    public boolean isDrawFilledEnabled() { return drawFilled; }

    public void setDrawHighlightIndicators(boolean enabled) { drawHighlightIndicators = enabled; }

    public boolean isDrawHighlightIndicatorsEnabled() { return drawHighlightIndicators; }
}
