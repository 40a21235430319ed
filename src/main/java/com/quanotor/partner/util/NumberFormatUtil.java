package com.quanotor.partner.util;

import com.quanotor.partner.utils.NumberFormatUtils;

/** Number text in and out: display formatting (as NumberFormatUtils) and lenient parsing (0 for empty or bad text). */
public class NumberFormatUtil {

    public static String format(Object value) {
        return NumberFormatUtils.format(value);
    }

    public static long toLong(String text) {
        try {
            return text == null ? 0L : (long) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long parseLong(String text) {
        return toLong(text);
    }

    public static int toInt(String text) {
        return (int) toLong(text);
    }

    public static int parseInt(String text) {
        return (int) toLong(text);
    }
}
