// Stand-in for MPAndroidChart 3.1 (not served): axis lines, grid, label count/granularity, fixed range and label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

public abstract class AxisBase extends ComponentBase {
    private int gridColor = 0xFFAAAAAA, axisLineColor = 0xFFAAAAAA;
    private float gridLineWidth = 1f, axisLineWidth = 1f, granularity = 1f;
    private boolean drawGridLines = true, drawAxisLine = true, drawLabels = true, forceLabels, granularityEnabled;
    private int labelCount = 6;
    private boolean customMin, customMax;
    private float axisMinimum, axisMaximum;
    private ValueFormatter valueFormatter;

    public void setGridColor(int color) { gridColor = color; }

    public int getGridColor() { return gridColor; }

    public void setAxisLineColor(int color) { axisLineColor = color; }

    public int getAxisLineColor() { return axisLineColor; }

    public void setGridLineWidth(float width) { gridLineWidth = width; }

    public float getGridLineWidth() { return gridLineWidth; }

    public void setAxisLineWidth(float width) { axisLineWidth = width; }

    public float getAxisLineWidth() { return axisLineWidth; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    /** {@code count} labels (2..25); with {@code force} exactly that many, evenly spread over the range. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(count, 25));
        forceLabels = force;
    }

    public int getLabelCount() { return labelCount; }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }

    public void setAxisMinimum(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    public float resolveMin(float dataMin) { return customMin ? axisMinimum : dataMin; }

    public float resolveMax(float dataMax) { return customMax ? axisMaximum : dataMax; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    public ValueFormatter getValueFormatter() { return valueFormatter; }

    /** Label values between min and max. */
    public float[] computeLabels(float min, float max) {
        float range = Math.max(max - min, 0f);
        if (forceLabels) {
            float[] out = new float[labelCount];
            for (int i = 0; i < labelCount; i++) out[i] = min + range * i / (labelCount - 1);
            return out;
        }
        float step = range / (labelCount - 1);
        if (step <= 0) return new float[]{min};
        double magnitude = Math.pow(10, Math.floor(Math.log10(step)));
        double nice = Math.ceil(step / magnitude) * magnitude;
        if (granularityEnabled) nice = Math.max(nice, granularity);
        double first = Math.ceil(min / nice) * nice;
        int n = (int) Math.floor((max - first) / nice) + 1;
        float[] out = new float[Math.max(n, 0)];
        for (int i = 0; i < out.length; i++) out[i] = (float) (first + i * nice);
        return out;
    }

    public String getFormattedLabel(float value) {
        // Without a formatter, whole values print with no decimals and others with one;
        // MPAndroidChart's default axis formatter takes its decimal count from the label interval
        // instead.
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : Utils.formatNumber(value, value == Math.round(value) ? 0 : 1, true);
    }
}
