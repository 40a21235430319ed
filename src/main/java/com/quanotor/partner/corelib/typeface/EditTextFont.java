package com.quanotor.partner.corelib.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The font is read only once, at construction; views built before FontLoader.load keep the default
 * typeface even after it loads.
 */
public class EditTextFont extends EditText{


    public EditTextFont(Context context) {
        super(context);
        applyFont();
    }

    public EditTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    private void applyFont() {
        //isInEditMode() 是否处于编辑器的预览模式。
        if (!isInEditMode() && FontLoader.typeface != null){
            setTypeface(FontLoader.typeface);
        }
    }

    public EditTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }
}
