// Stand-in for MPAndroidChart 3.1 (not served): radar (spider) chart: web of spokes and rings, one polygon per data set,
// x labels at the spokes and y labels on the first spoke.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class RadarChart extends Chart<RadarData> {
    private final YAxis yAxis = new YAxis();
    private float webLineWidth = 2.5f, webLineWidthInner = 1.5f;
    private int webColor = 0xFF7A7A7A, webColorInner = 0xFF7A7A7A, webAlpha = 150;
    private float cx, cy, radius, yMin, yMax;
    private int spokes;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getYAxis() { return yAxis; }

    public void setWebLineWidth(float width) { webLineWidth = width; }

    public void setWebLineWidthInner(float width) { webLineWidthInner = width; }

    public void setWebColor(int color) { webColor = color; }

    public void setWebColorInner(int color) { webColorInner = color; }

    /** Alpha (0-255) of the web lines. */
    public void setWebAlpha(int alpha) { webAlpha = alpha; }

    private void computeFrame() {
        cx = getWidth() / 2f;
        cy = getHeight() / 2f;
        radius = Math.min(cx, cy) - dp(mXAxis.getTextSize()) * 2 - dp(10);
        spokes = 0;
        for (int i = 0; i < mData.getDataSetCount(); i++) spokes = Math.max(spokes, mData.set(i).getEntryCount());
        yMin = yAxis.resolveMin(Math.min(0f, mData.getYMin()));
        yMax = yAxis.resolveMax(mData.getYMax());
        if (yMax <= yMin) yMax = yMin + 1;
    }

    /**
     * The first spoke always points straight up and touch never rotates the web, unlike
     * MPAndroidChart's RadarChart, which rotates on drag by default.
     */
    private double angle(int index) {
        return Math.toRadians(-90 + 360.0 * index / spokes);
    }

    private float px(int index, float r) { return cx + (float) (r * Math.cos(angle(index))); }

    private float py(int index, float r) { return cy + (float) (r * Math.sin(angle(index))); }

    private float r(float value) { return (value - yMin) / (yMax - yMin) * radius * mPhase; }

    @Override
    protected void drawChart(Canvas canvas) {
        computeFrame();
        if (spokes == 0) return;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor((webAlpha << 24) | (webColor & 0xFFFFFF));
        mPaint.setStrokeWidth(dp(webLineWidth));
        for (int i = 0; i < spokes; i++) canvas.drawLine(cx, cy, px(i, radius), py(i, radius), mPaint);
        mPaint.setColor((webAlpha << 24) | (webColorInner & 0xFFFFFF));
        mPaint.setStrokeWidth(dp(webLineWidthInner));
        float[] levels = yAxis.computeLabels(yMin, yMax);
        for (float level : levels) {
            float rr = (level - yMin) / (yMax - yMin) * radius;
            for (int i = 0; i < spokes; i++) canvas.drawLine(px(i, rr), py(i, rr), px((i + 1) % spokes, rr), py((i + 1) % spokes, rr), mPaint);
        }
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            RadarDataSet set = (RadarDataSet) mData.getDataSetByIndex(s);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                float rr = r(set.getEntryForIndex(i).getY());
                if (i == 0) path.moveTo(px(i, rr), py(i, rr));
                else path.lineTo(px(i, rr), py(i, rr));
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor((set.getFillAlpha() << 24) | (set.getFillColor() & 0xFFFFFF));
                canvas.drawPath(path, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mPaint);
            if (set.isDrawValuesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextSize(dp(set.getValueTextSize()));
                mPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float v = set.getEntryForIndex(i).getY();
                    canvas.drawText(yAxis.getFormattedLabel(v), px(i, r(v)), py(i, r(v)) - dp(5), mPaint);
                }
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            float labelRadius = radius + dp(mXAxis.getTextSize());
            for (int i = 0; i < spokes; i++) {
                canvas.drawText(mXAxis.getFormattedLabel(i), px(i, labelRadius), py(i, labelRadius) + dp(mXAxis.getTextSize()) / 3, mPaint);
            }
        }
        if (yAxis.isEnabled() && yAxis.isDrawLabelsEnabled()) {
            mPaint.setColor(yAxis.getTextColor());
            mPaint.setTextSize(dp(yAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.LEFT);
            for (float level : levels) {
                float rr = (level - yMin) / (yMax - yMin) * radius;
                canvas.drawText(yAxis.getFormattedLabel(level), px(0, rr) + dp(3), py(0, rr), mPaint);
            }
        }
        if (mHighlight != null) {
            RadarDataSet set = (RadarDataSet) mData.getDataSetByIndex(mHighlight.getDataSetIndex());
            if (set.isDrawHighlightCircleEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.getHighLightColor());
                canvas.drawCircle(mHighlight.getDrawX(), mHighlight.getDrawY(), dp(4), mPaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        computeFrame();
        if (spokes == 0) return null;
        double degrees = Math.toDegrees(Math.atan2(y - cy, x - cx)) + 90;
        int index = (int) Math.round((degrees + 360) % 360 / (360.0 / spokes)) % spokes;
        // Only the first data set is searched, so a highlight always refers to data set 0;
        // MPAndroidChart picks, at the touched spoke, the data set whose value is nearest the
        // touch.
        DataSet<?> set = mData.set(0);
        if (index >= set.getEntryCount()) return null;
        float value = set.getEntryForIndex(index).getY();
        Highlight h = new Highlight(index, value, 0);
        h.setDraw(px(index, r(value)), py(index, r(value)));
        return h;
    }

    @Override
    protected com.github.mikephil.charting.data.Entry entryFor(Highlight h) {
        // radar entries carry no x: the highlight's x is the spoke index
        return mData.set(h.getDataSetIndex()).getEntryForIndex((int) h.getX());
    }
}
