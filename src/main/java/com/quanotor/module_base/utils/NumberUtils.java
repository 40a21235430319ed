package com.quanotor.module_base.utils;

import com.quanotor.partner.utils.NumberFormatUtils;

/** Number text for display (NumberFormatUtils) and lenient parsing. */
public class NumberUtils extends NumberFormatUtils {

    public static String formatDecimal(Object value) {
        return format(value);
    }

    /** The number in the text; 0 for empty or bad text. */
    public static double parseNumber(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
