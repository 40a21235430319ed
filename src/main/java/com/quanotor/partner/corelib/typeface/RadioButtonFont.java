/*
 * A RadioButton that applies FontLoader's shared typeface after base construction in all three
 * constructors.
 */
package com.quanotor.partner.corelib.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtonFont extends RadioButton {

    public RadioButtonFont(Context context) {
        super(context);
        applyFont();
    }

    public RadioButtonFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    private void applyFont() {
        // Failing this check, the view keeps whatever typeface its XML or default style gave it; a
        // later load does not reach it.
        if (!isInEditMode() && FontLoader.typeface != null){
            setTypeface(FontLoader.typeface);
        }
    }

    public RadioButtonFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }
}
