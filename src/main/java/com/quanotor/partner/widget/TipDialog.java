/*
 * A single stateless instance adds a full-size overlay view as the last child of the activity's
 * content frame, so the overlay draws above the screen's own views. A shared tag object finds an
 * overlay from an earlier show call, so repeated calls replace it instead of stacking. A null
 * activity does nothing, and null text draws nothing.
 */
package com.quanotor.partner.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Marks a screen that shows confidential data with the viewer's name and number: the text is laid over the whole
 * screen, faint and slanted, repeated in rows; it lets every touch through.
 */
public final class TipDialog {
    private static final TipDialog INSTANCE = new TipDialog();
    private static final Object TAG = new Object();

    private TipDialog() {
    }

    public static TipDialog getInstance() {
        return INSTANCE;
    }

    /** Lays the text over the activity (replacing an earlier one). */
    public void show(Activity activity, String text) {
        if (activity == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View old = content.findViewWithTag(TAG);
        if (old != null) {
            content.removeView(old);
        }
        MarkView mark = new MarkView(activity, text == null ? "" : text);
        mark.setTag(TAG);
        content.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static final class MarkView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;

        MarkView(Context context, String text) {
            super(context);
            this.text = text;
            // Alpha 28 of 255 keeps the text faint, and the size is 14sp, which follows the user's
            // font scale.
            paint.setColor(Color.argb(28, 0, 0, 0));
            paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
            setClickable(false);
            setFocusable(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (text.isEmpty()) {
                return;
            }
            // Copies are 80 px apart along a row, and rows are six text heights apart; a 200 px
            // wide text repeats every 280 px.
            float step = paint.measureText(text) + 80;
            float lineHeight = paint.getTextSize() * 6;
            canvas.save();
            canvas.rotate(-20, getWidth() / 2f, getHeight() / 2f);
            // Rows and columns run from minus one to two times the view size, so the corners are
            // still covered after the -20 degree turn about the centre.
            for (float y = -getHeight(); y < getHeight() * 2; y += lineHeight) {
                for (float x = -getWidth(); x < getWidth() * 2; x += step) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }
    }
}
