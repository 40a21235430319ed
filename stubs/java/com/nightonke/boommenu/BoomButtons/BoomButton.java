// Stand-in for BoomMenu (not served): one button of the opened menu: a coloured circle holding the image.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stacks a 60 dp circular image. Its state list checks pressed, then disabled, then the empty
 * default, because the first matching state wins.
 */
public abstract class BoomButton extends LinearLayout {
    protected final ImageView image;

    protected BoomButton(Context context, BoomButtonBuilder<?> builder) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        image = new ImageView(context);
        image.setImageDrawable(builder.normalImageDrawable);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, circle(builder.highlightedColor));
        background.addState(new int[]{-android.R.attr.state_enabled}, circle(builder.unableColor));
        background.addState(new int[0], circle(builder.normalColor));
        image.setBackground(background);
        addView(image, new LayoutParams(size, size));
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }
}
