package com.quanotor.partner.utils;

/** Lenient conversions of server strings to numbers. */
public class StringConvertUtils {

    /** The integer in text, or 0 when it is empty or not a number ("3" gives 3, "2.0" gives 2). */
    public static int toInt(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
    }
}
