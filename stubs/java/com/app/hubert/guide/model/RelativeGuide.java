// Stand-in for NewbieGuide 2.4 (not served): a tip layout placed above or below a highlight, filled in onLayoutInflated.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RelativeGuide {
    @LayoutRes
    public int layout;
    public int gravity;
    public int padding;

    public RelativeGuide(@LayoutRes int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Inflates the tip into {@code parent} (a FrameLayout over the whole window) next to {@code highlight}. */
    public View getGuideLayout(ViewGroup parent, RectF highlight) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) highlight.left;
        if (gravity == Gravity.TOP) {
            lp.gravity = Gravity.BOTTOM | Gravity.START;
            lp.bottomMargin = (int) (parent.getHeight() - highlight.top + padding);
        } else {
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.topMargin = (int) (highlight.bottom + padding);
        }
        view.setLayoutParams(lp);
        onLayoutInflated(view);
        return view;
    }

    protected void onLayoutInflated(View view) {
    }
}
