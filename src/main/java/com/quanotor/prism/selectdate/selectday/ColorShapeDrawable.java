package com.quanotor.prism.selectdate.selectday;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The band behind the first (side 1) or the last (side 0) day of a chosen range: the half of the cell towards the
 * rest of the range is filled, so that the band runs on from the day's circle.
 */
public class ColorShapeDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int side;

    public ColorShapeDrawable(int side, int color) {
        this.side = side;
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (side == 1) {
            canvas.drawRect(bounds.centerX(), bounds.top, bounds.right, bounds.bottom, paint);
        } else {
            canvas.drawRect(bounds.left, bounds.top, bounds.centerX(), bounds.bottom, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
