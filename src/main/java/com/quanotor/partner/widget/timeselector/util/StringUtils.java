package com.quanotor.partner.widget.timeselector.util;

import java.util.regex.Pattern;

/** Null-safe text checks of the form screens. */
public class StringUtils {
    /** Anything but letters (any script), digits, spaces and the usual joining marks (- _ . · ()). */
    private static final Pattern SPECIAL = Pattern.compile("[^\\p{L}\\p{N}\\s\\-_.·()（）]");

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for null, "" or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /** True when the text holds a symbol such as @ # $ % & * ' " ; < > or an emoji. */
    public static boolean containsSpecialChars(String text) {
        return text != null && SPECIAL.matcher(text).find();
    }
}
