/*
 * A Button whose three constructors each apply FontLoader's shared typeface after the base class
 * has set up, skipping it in the layout editor preview or when no font is loaded.
 */
package com.quanotor.partner.corelib.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFont extends Button {

    public ButtonFont(Context context) {
        super(context);
        applyFont();
    }

    public ButtonFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    private void applyFont() {
        if (!isInEditMode() && FontLoader.typeface != null) {
            setTypeface(FontLoader.typeface);
        }
    }

    public ButtonFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }
}
