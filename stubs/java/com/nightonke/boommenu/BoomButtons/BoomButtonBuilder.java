// Stand-in for BoomMenu (not served): the look and click listener of one button of the opened menu.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.drawable.Drawable;

@SuppressWarnings("unchecked")
public abstract class BoomButtonBuilder<T> {
    Drawable normalImageDrawable;
    int normalColor = 0xFFE91E63, highlightedColor = 0xFFC2185B, unableColor = 0xFFBDBDBD;
    boolean shadowEffect = true;
    OnBMClickListener listener;

    public T normalImageDrawable(Drawable drawable) {
        normalImageDrawable = drawable;
        return (T) this;
    }

    public T normalColor(int color) {
        normalColor = color;
        return (T) this;
    }

    public T highlightedColor(int color) {
        highlightedColor = color;
        return (T) this;
    }

    public T unableColor(int color) {
        unableColor = color;
        return (T) this;
    }

    /**
     * Stored, but the buttons built here never read it, whereas BoomMenu draws a shadow when it is
     * on.
     */
    public T shadowEffect(boolean enabled) {
        shadowEffect = enabled;
        return (T) this;
    }

    public T listener(OnBMClickListener listener) {
        this.listener = listener;
        return (T) this;
    }

    public OnBMClickListener getListener() {
        return listener;
    }

    public abstract BoomButton build(Context context);
}
