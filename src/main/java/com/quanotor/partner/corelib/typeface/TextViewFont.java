/*
 * A TextView that switches to FontLoader's shared typeface in every constructor, after the base
 * class has applied its attributes, so it replaces any typeface set from XML.
 */
package com.quanotor.partner.corelib.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewFont extends TextView {

    public TextViewFont(Context context) {
        super(context);
        applyFont();
    }

    public TextViewFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    /**
     * 设置字体样式
     *
     */
    private void applyFont() {
        //isInEditMode() 是否处于编辑器的预览模式。
        if (!isInEditMode() && FontLoader.typeface != null){
            // Runs once per view; changing FontLoader.typeface afterwards does not restyle views
            // that already exist.
            setTypeface(FontLoader.typeface);
        }
    }

    public TextViewFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }
}
