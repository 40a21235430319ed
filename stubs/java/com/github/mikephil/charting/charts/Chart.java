// Stand-in for MPAndroidChart 3.1 (not served): base chart view: holds the data, animates it in, selects the touched value,
// tells the listener and draws the marker there.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private IMarker marker;
    private boolean touchEnabled = true;
    private OnChartValueSelectedListener selectionListener;
    protected Highlight mHighlight;
    protected float mPhase = 1f;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() { return mData; }

    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
        invalidate();
    }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return mXAxis; }

    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }

    public void setMarker(IMarker marker) { this.marker = marker; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { selectionListener = listener; }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animateXY(durationMillisX, durationMillisY, null);
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // One phase drives both axes for the longer of the two durations; MPAndroidChart animates
        // a separate X phase and Y phase, each with its own duration.
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        if (easing != null) animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The value nearest to the touch point, with its drawing position set; null if none. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract void drawChart(Canvas canvas);

    public void highlightValue(Highlight h, boolean callListener) {
        mHighlight = h;
        if (callListener && selectionListener != null) {
            if (h == null) selectionListener.onNothingSelected();
            else selectionListener.onValueSelected(entryFor(h), h);
        }
        invalidate();
    }

    protected Entry entryFor(Highlight h) {
        DataSet<?> set = mData.set(h.getDataSetIndex());
        for (Entry e : set.getValues()) if (e.getX() == h.getX() && e.getY() == h.getY()) return e;
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        // Every down and move selects the nearest value, and touching the selected value again
        // keeps it selected; MPAndroidChart selects on tap and clears the selection when the same
        // value is tapped again.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()), true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(0xFFF7BD33);
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        drawChart(canvas);
        if (legend.isEnabled()) {
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setTextSize(dp(legend.getTextSize()));
            float x = dp(5);
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                DataSet<?> set = mData.set(i);
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, getHeight() - dp(12), x + dp(8), getHeight() - dp(4), mPaint);
                mPaint.setColor(legend.getTextColor());
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x + dp(11), getHeight() - dp(4), mPaint);
                x += dp(20) + mPaint.measureText(label);
            }
        }
        if (marker != null && mHighlight != null) {
            Entry e = entryFor(mHighlight);
            if (e != null) {
                marker.refreshContent(e, mHighlight);
                marker.draw(canvas, mHighlight.getDrawX(), mHighlight.getDrawY());
            }
        }
    }
}
