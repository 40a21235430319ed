/*
 * Draws a calendar day's number with a filled circle in the app colour behind it, in white text,
 * once the day is flagged as the start or end of a range. Each setter stores its flag and calls
 * mark, which recolours and redraws; onDraw paints the circle before the text so the number stays
 * on top.
 */
package com.quanotor.prism.selectdate.selectday;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanotor.prism.R;

/**
 * A day's number in the calendar; the first and the last day of the chosen range get a filled circle behind the
 * number, in white text.
 */
public class CalendarDayTextView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean startTime;
    private boolean endTime;

    public CalendarDayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.app_color));
    }

    public void setIsSTime(boolean isStart) {
        startTime = isStart;
        mark();
    }

    public void setIsETime(boolean isEnd) {
        endTime = isEnd;
        mark();
    }

    public boolean isMarked() {
        return startTime || endTime;
    }

    private void mark() {
        // Only becoming marked changes the text colour; clearing both flags removes the circle but
        // leaves the white text.
        if (isMarked()) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isMarked()) {
            // The radius is half the shorter side: a 40x30 view gets a circle of radius 15 centred
            // at (20,15).
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        }
        super.onDraw(canvas);
    }
}
