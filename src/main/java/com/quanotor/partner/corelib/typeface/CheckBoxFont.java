/*
 * A CheckBox that, once the base constructor has applied any XML style, replaces its typeface with
 * FontLoader's shared one in each of its three constructors.
 */
package com.quanotor.partner.corelib.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CheckBoxFont extends CheckBox {

    public CheckBoxFont(Context context) {
        super(context);
        applyFont();
    }

    public CheckBoxFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CheckBoxFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * 设置字体样式。
     */
    private void applyFont() {
        // Editor previews and a font not yet loaded both leave the existing typeface in place.
        if (!isInEditMode() && FontLoader.typeface != null) {
            setTypeface(FontLoader.typeface);
        }
    }
}
