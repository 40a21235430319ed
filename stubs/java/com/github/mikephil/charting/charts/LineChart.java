// Stand-in for MPAndroidChart 3.1 (not served): line chart with x axis, left/right value axes, grid, circles, fill and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class LineChart extends Chart<LineData> {
    /**
     * axisRight is handed out but never drawn and never affects the scale, whereas
     * MPAndroidChart's LineChart draws a right axis by default.
     */
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private float minOffset = 15f;
    /**
     * These flags are stored but never read: this stub neither drags nor zooms, while
     * MPAndroidChart's LineChart pans and pinch-zooms when they are on.
     */
    private boolean dragEnabled = true, scaleEnabled = true, doubleTapToZoom = true;
    private float left, top, right, bottom, xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public void setMinOffset(float minOffset) { this.minOffset = minOffset; }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }

    /** This stand-in always draws the whole range unzoomed; minimum scales of 1 are the only ones it meets. */
    public void setScaleMinima(float scaleX, float scaleY) {
    }

    public void fitScreen() {
        invalidate();
    }

    private void computeFrame() {
        xMin = mXAxis.resolveMin(mData.getXMin());
        xMax = mXAxis.resolveMax(mData.getXMax());
        if (xMax <= xMin) xMax = xMin + 1;
        float dataMin = mData.getYMin(), dataMax = mData.getYMax();
        yMin = axisLeft.resolveMin(dataMin - (dataMax - dataMin) * 0.1f);
        yMax = axisLeft.resolveMax(dataMax + Math.max(dataMax - yMin, 1f) * axisLeft.getSpaceTop() / 100f);
        if (yMax <= yMin) yMax = yMin + 1;
        mPaint.setTextSize(dp(axisLeft.getTextSize()));
        float yLabelWidth = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? mPaint.measureText(axisLeft.getFormattedLabel(yMax)) + dp(5) : 0;
        float xLabelHeight = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? dp(mXAxis.getTextSize()) + dp(mXAxis.getYOffset()) : 0;
        left = dp(minOffset) + yLabelWidth;
        right = getWidth() - dp(minOffset);
        top = dp(minOffset);
        bottom = getHeight() - dp(minOffset) - xLabelHeight;
    }

    private float px(float x) { return left + (x - xMin) / (xMax - xMin) * (right - left); }

    /**
     * Only the y scale animates, so values rise from the bottom as mPhase goes from 0 to 1 and
     * every point shows at once; the library's X phase also reveals entries from left to right.
     */
    private float py(float y) { return bottom - (y - yMin) / (yMax - yMin) * (bottom - top) * mPhase; }

    private void stroke(int color, float widthDp) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(dp(widthDp));
    }

    private void text(AxisBase axis, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextSize(dp(axis.getTextSize()));
        mPaint.setTextAlign(align);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeFrame();
        if (axisLeft.isEnabled()) {
            for (float v : axisLeft.computeLabels(yMin, yMax)) {
                if (axisLeft.isDrawGridLinesEnabled()) {
                    stroke(axisLeft.getGridColor(), axisLeft.getGridLineWidth());
                    canvas.drawLine(left, py(v), right, py(v), mPaint);
                }
                if (axisLeft.isDrawLabelsEnabled()) {
                    text(axisLeft, Paint.Align.RIGHT);
                    canvas.drawText(axisLeft.getFormattedLabel(v), left - dp(5), py(v) + dp(axisLeft.getTextSize()) / 3, mPaint);
                }
            }
            if (axisLeft.isDrawAxisLineEnabled()) {
                stroke(axisLeft.getAxisLineColor(), axisLeft.getAxisLineWidth());
                canvas.drawLine(left, top, left, bottom, mPaint);
            }
        }
        if (mXAxis.isEnabled()) {
            boolean atBottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP;
            float axisY = atBottom ? bottom : top;
            for (float v : mXAxis.computeLabels(xMin, xMax)) {
                if (mXAxis.isDrawGridLinesEnabled()) {
                    stroke(mXAxis.getGridColor(), mXAxis.getGridLineWidth());
                    canvas.drawLine(px(v), top, px(v), bottom, mPaint);
                }
                if (mXAxis.isDrawLabelsEnabled()) {
                    text(mXAxis, Paint.Align.CENTER);
                    float y = atBottom ? bottom + dp(mXAxis.getYOffset()) + dp(mXAxis.getTextSize()) : top - dp(mXAxis.getYOffset());
                    canvas.drawText(mXAxis.getFormattedLabel(v), px(v), y, mPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                stroke(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth());
                canvas.drawLine(left, axisY, right, axisY, mPaint);
            }
        }
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) mData.getDataSetByIndex(i);
            if (set.getEntryCount() == 0) continue;
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (j == 0) path.moveTo(px(e.getX()), py(e.getY()));
                else path.lineTo(px(e.getX()), py(e.getY()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), bottom);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor((set.getFillAlpha() << 24) | (set.getFillColor() & 0xFFFFFF));
                canvas.drawPath(fill, mPaint);
            }
            stroke(set.getColor(), set.getLineWidth());
            canvas.drawPath(path, mPaint);
            for (Entry e : set.getValues()) {
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(px(e.getX()), py(e.getY()), dp(set.getCircleRadius()), mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawCircle(px(e.getX()), py(e.getY()), dp(set.getCircleRadius()) / 2, mPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(dp(set.getValueTextSize()));
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    // Value labels use the left axis formatter, not a formatter of the data set as
                    // in MPAndroidChart.
                    canvas.drawText(axisLeft.getFormattedLabel(e.getY()), px(e.getX()), py(e.getY()) - dp(5), mPaint);
                }
            }
        }
        if (mHighlight != null) {
            LineDataSet set = (LineDataSet) mData.getDataSetByIndex(mHighlight.getDataSetIndex());
            if (set.isDrawHighlightIndicatorsEnabled()) {
                stroke(set.getHighLightColor(), 0.5f);
                canvas.drawLine(mHighlight.getDrawX(), top, mHighlight.getDrawX(), bottom, mPaint);
                canvas.drawLine(left, mHighlight.getDrawY(), right, mHighlight.getDrawY(), mPaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        computeFrame();
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) mData.getDataSetByIndex(i);
            for (Entry e : set.getValues()) {
                // The entry with the smallest 4×|dx|+|dy| in pixels wins, with no distance limit,
                // so a touch anywhere selects some entry; MPAndroidChart ignores entries beyond
                // its maximum highlight distance.
                float distance = Math.abs(px(e.getX()) - x) * 4 + Math.abs(py(e.getY()) - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                    best.setDraw(px(e.getX()), py(e.getY()));
                }
            }
        }
        return best;
    }
}
