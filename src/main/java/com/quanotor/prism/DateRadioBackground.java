/*
 * Paints only a rounded bar, whose width is fixed at construction, at the bottom of the bounds it
 * is given. Everything else stays transparent, so the drawable reports itself as translucent.
 * Alpha and colour filter are passed straight to its single paint.
 */
package com.quanotor.prism;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * The mark under the chosen date button of the prism: a short rounded bar as wide as the button's text, centred at
 * the bottom of the button.
 */
public class DateRadioBackground extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textWidth;
    private final float barHeight;

    public DateRadioBackground(Context context, int textWidth) {
        this.textWidth = textWidth;
        // The bar is 3dp tall; at a density of 2 that is 6px.
        this.barHeight = 3 * context.getResources().getDisplayMetrics().density;
        paint.setColor(ContextCompat.getColor(context, R.color.app_color));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // For example, bounds from 0 to 200 with textWidth 80 put the bar at 60..140.
        float left = bounds.centerX() - textWidth / 2f;
        // A corner radius of half the bar's height gives fully rounded ends.
        canvas.drawRoundRect(new RectF(left, bounds.bottom - barHeight, left + textWidth, bounds.bottom),
                barHeight / 2, barHeight / 2, paint);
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
