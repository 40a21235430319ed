package com.quanotor.partner.widget.timeselector.utils;

/** Null-safe emptiness check of a text. */
public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
