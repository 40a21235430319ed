/*
 * Loads an asset font into a static field that the font widgets read in their constructors, so
 * views created before load runs keep their default typeface.
 */
package com.quanotor.partner.corelib.typeface;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Android项目使用特定字体
 *
 */

public class FontLoader {
    public static Typeface typeface = null;

    /**
     * 加载字体样式,定义查看extends的ButtonFont,CheckBoxFont,EditTextFont,RadioButtonFont,TextViewFont
     */
    public static synchronized void load(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fzltxh_gbk.ttf");
    }
}
