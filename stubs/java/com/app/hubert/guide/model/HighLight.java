// Stand-in for NewbieGuide 2.4 (not served): one highlighted view of a guide page, cut out of the dimmed overlay.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape {CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE}

    public final View view;
    public final Shape shape;
    public final int round;
    public final HighlightOptions options;

    HighLight(View view, Shape shape, int round, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.options = options;
    }

    /** The highlighted view's bounds in the coordinates of {@code target}. */
    public RectF getRectF(View target) {
        int[] a = new int[2], b = new int[2];
        view.getLocationInWindow(a);
        target.getLocationInWindow(b);
        float left = a[0] - b[0], top = a[1] - b[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
