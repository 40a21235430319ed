/*
 * A RelativeLayout for one calendar day cell, with four setters that swap its background. Two use
 * fixed left/right drawables; the other two build a ColorShapeDrawable in the same color,
 * differing only in the first constructor argument.
 */
package com.quanotor.prism.selectdate.selectday;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quanotor.prism.R;

public class CalendarDayRelativeLayout extends RelativeLayout {
    /**
     * Kept from the constructor so the setters can resolve drawables and colors.
     */
    private Context context;

    public CalendarDayRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setEndBackground() {
        setBackground(ContextCompat.getDrawable(context, R.drawable.calendar_right));
    }

    public void setStartBackground() {
        setBackground(ContextCompat.getDrawable(context, R.drawable.calendar_left));
    }

    /**
     * Builds a new drawable on each call, passing 1 where the unselected version passes 0; isStart
     * is not read.
     */
    public void setSelectedBackground(boolean isStart) {
        int backgroundColor = ContextCompat.getColor(context, R.color.app_color_transparent_94);
        setBackground(new ColorShapeDrawable(1, backgroundColor));
    }

    public void setUnselectedBackground(boolean isStart) {
        int backgroundColor = ContextCompat.getColor(context, R.color.app_color_transparent_94);
        setBackground(new ColorShapeDrawable(0, backgroundColor));
    }
}
