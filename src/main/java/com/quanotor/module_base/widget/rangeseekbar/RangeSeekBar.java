/*
 * Draws a two-thumb range bar and maps between values in 0..maxProgress and x positions on the
 * track. ACTION_DOWN picks the nearer thumb and keeps it in dragging until UP or CANCEL; move
 * turns each x into a value through valueAt, bounded by the other thumb so the low value never
 * passes the high one. onDraw reads both values and their text() each frame, so the setters store
 * state and invalidate rather than draw. onRangeChanged comes from setValue and move, the start
 * and stop callbacks from the touch handler.
 */
package com.quanotor.module_base.widget.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quanotor.partner.R;

import java.text.DecimalFormat;

/**
 * Two-thumb range bar from 0 to a maximum (setMaxProgress). Dragging a thumb moves the low or the high end (they never
 * cross); each thumb shows its value above it, formatted with the decimal format and the string format ("%s元"), or
 * the text set on it, or its default text when it sits at the maximum. The listener hears drags (isFromUser true)
 * and setValue calls (false).
 */
public class RangeSeekBar extends View {

    /** One thumb of the bar and its indicator text. */
    public class SeekBar {
        /**
         * Kept in 0..maxProgress; the left thumb starts at 0 and the right at maxProgress.
         */
        private float value;
        private String indicatorText;
        private String defaultIndicatorText;

        /** Text shown above the thumb instead of its value; null shows the value again. */
        public void setIndicatorText(String text) {
            indicatorText = text;
            invalidate();
        }

        /** Text shown above the thumb while it is at the maximum and no indicator text is set. */
        public void setDefaultIndicatorText(String text) {
            defaultIndicatorText = text;
            invalidate();
        }

        public float getProgress() {
            return value;
        }

        /**
         * Priority: an explicit indicator text, then the default text when the thumb is at or past
         * the maximum, then the formatted value; e.g. value 30 with pattern "0" and format "%s元"
         * gives "30元".
         */
        String text() {
            if (indicatorText != null) {
                return indicatorText;
            }
            if (defaultIndicatorText != null && value >= maxProgress) {
                return defaultIndicatorText;
            }
            // Without a decimal format String.valueOf shows a float such as 30 as "30.0".
            String number = decimalFormat != null ? decimalFormat.format(value) : String.valueOf(value);
            return stringFormat != null ? String.format(stringFormat, number) : number;
        }
    }

    private final SeekBar left = new SeekBar();
    private final SeekBar right = new SeekBar();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float thumbRadius;
    private float maxProgress = 100f;
    private DecimalFormat decimalFormat;
    private String stringFormat;
    private OnRangeChangedListener listener;
    /**
     * The thumb being dragged between ACTION_DOWN and ACTION_UP or CANCEL; null otherwise.
     */
    private SeekBar dragging;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // 12dp radius; the track is inset by the radius plus 2dp on each side so a thumb at either
        // end stays inside the padding.
        thumbRadius = 12 * density;
        trackPaint.setColor(ContextCompat.getColor(context, R.color.gray_line));
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(ContextCompat.getColor(context, R.color.app_blue));
        rangePaint.setStrokeWidth(3 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.white));
        thumbBorderPaint.setColor(ContextCompat.getColor(context, R.color.app_blue));
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(2 * density);
        textPaint.setColor(ContextCompat.getColor(context, R.color.app_blue));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The range starts as the whole bar, 0..100.
        right.value = maxProgress;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return left;
    }

    public SeekBar getRightSeekBar() {
        return right;
    }

    /** The value at the right end; the thumbs are moved inside the new range. */
    public void setMaxProgress(float max) {
        // A zero or negative max becomes 1, keeping the division by maxProgress in xOf and valueAt
        // defined.
        maxProgress = max > 0 ? max : 1f;
        left.value = Math.min(left.value, maxProgress);
        right.value = Math.min(right.value, maxProgress);
        invalidate();
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    /** DecimalFormat pattern of the indicator values, e.g. "0" for whole numbers. */
    public void setIndicatorTextDecimalFormat(String pattern) {
        decimalFormat = new DecimalFormat(pattern);
        invalidate();
    }

    /** String.format pattern wrapped around the formatted value, e.g. "%s元". */
    public void setIndicatorTextStringFormat(String format) {
        stringFormat = format;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /** Moves both thumbs (clamped to 0..max, low end first) and tells the listener, with isFromUser false. */
    public void setValue(float min, float max) {
        // Swapped arguments are accepted: setValue(80, 20) sets the range 20..80, each end then
        // clamped to 0..max.
        float low = clamp(Math.min(min, max));
        float high = clamp(Math.max(min, max));
        left.value = low;
        right.value = high;
        invalidate();
        // Unlike move, this calls the listener even when the values did not change.
        if (listener != null) {
            listener.onRangeChanged(this, low, high, false);
        }
    }

    private float clamp(float v) {
        return Math.max(0f, Math.min(maxProgress, v));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius + 2 * density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius - 2 * density;
    }

    private float xOf(float value) {
        // Linear map: with the track from 30 to 330 px and max 100, value 50 lands at 30 + 300 *
        // 50 / 100 = 180.
        return trackLeft() + (trackRight() - trackLeft()) * value / maxProgress;
    }

    private float valueAt(float x) {
        float width = trackRight() - trackLeft();
        // Before layout the width can be zero or negative, so 0 is returned instead of dividing by
        // it; touches beyond the track ends clamp to 0 or max.
        return width <= 0 ? 0 : clamp((x - trackLeft()) / width * maxProgress);
    }

    private float trackY() {
        // The track sits at the bottom, leaving room above it for the thumbs and their indicator
        // text.
        return getHeight() - getPaddingBottom() - thumbRadius - 2 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the thumb diameter, a 4dp margin, the text size and a 10dp gap, plus padding;
        // resolveSize lets an exact or smaller parent spec override it.
        int height = (int) (thumbRadius * 2 + 4 * density + textPaint.getTextSize() + 10 * density)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = trackY();
        canvas.drawLine(trackLeft(), y, trackRight(), y, trackPaint);
        float lx = xOf(left.value);
        float rx = xOf(right.value);
        // The coloured range segment is drawn over the grey track between the two thumbs.
        canvas.drawLine(lx, y, rx, y, rangePaint);
        for (SeekBar bar : new SeekBar[]{left, right}) {
            float x = bar == left ? lx : rx;
            canvas.drawCircle(x, y, thumbRadius, thumbPaint);
            canvas.drawCircle(x, y, thumbRadius, thumbBorderPaint);
            String text = bar.text();
            if (text != null && !text.isEmpty()) {
                // The text baseline sits 6dp above the top of the thumb, centred on x by the
                // CENTER alignment.
                canvas.drawText(text, x, y - thumbRadius - 6 * density, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float dl = Math.abs(x - xOf(left.value));
                float dr = Math.abs(x - xOf(right.value));
                // on a tie (thumbs together) move the one that still has room towards the touch
                if (dl == dr) {
                    // Example: both thumbs at max and a tie picks left, which can still move down;
                    // both at 0 with a touch to their right picks right.
                    dragging = x < xOf(left.value) || right.value >= maxProgress ? left : right;
                } else {
                    dragging = dl < dr ? left : right;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the gesture while a thumb is dragged;
                    // released again on UP or CANCEL.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging == left);
                }
                // The thumb jumps to the touch point at once, not only on the first move.
                move(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                // Moves with no thumb chosen by a DOWN are ignored.
                if (dragging != null) {
                    move(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null) {
                    // The last position is applied before onStopTrackingTouch so the listener sees
                    // the final value.
                    move(x);
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, dragging == left);
                    }
                    dragging = null;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                // Other actions, such as a second pointer going down, get View's default handling.
                return super.onTouchEvent(event);
        }
    }

    private void move(float x) {
        float value = valueAt(x);
        if (dragging == left) {
            // The low thumb stops at the high thumb's value and the high one at the low one's, so
            // they can meet but not cross.
            value = Math.min(value, right.value);
        } else {
            value = Math.max(value, left.value);
        }
        // An unchanged value skips the redraw and the listener, so dragging past the stop does not
        // repeat the callback.
        if (value == dragging.value) {
            return;
        }
        dragging.value = value;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left.value, right.value, true);
        }
    }
}
