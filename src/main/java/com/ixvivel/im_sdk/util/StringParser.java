/*
 * Converts strings to numbers or colors, returning a default given by the caller, or zero, instead
 * of throwing when the input is null or does not parse.
 */
package com.ixvivel.im_sdk.util;

import android.graphics.Color;

public class StringParser {
    public static int toInt(String intStr) {
        return toInt(intStr, 0);
    }

    /**
     * Integer.parseInt accepts only an optional sign and digits: "42" gives 42, while "4.2", " 42"
     * or "2147483648" fall back to defValue.
     */
    public static int toInt(String intStr, int defValue) {
        if (null != intStr) {
            try {
                int i = Integer.parseInt(intStr);
                return i;
            } catch (NumberFormatException e) {
                return defValue;
            }
        } else {
            return defValue;
        }
    }

    public static long toLong(String longStr) {
        return toLong(longStr, 0);
    }

    /**
     * Values beyond the long range, such as "9223372036854775808", fail to parse and return
     * defValue.
     */
    public static long toLong(String longStr, long defValue) {
        if (null != longStr) {
            try {
                return Long.parseLong(longStr);
            } catch (NumberFormatException e) {
                return defValue;
            }
        } else {
            return defValue;
        }
    }

    public static float toFloat(String floatStr) {
        return  toFloat(floatStr, 0);
    }

    /**
     * The null check matters here: Float.parseFloat(null) throws NullPointerException, which the
     * catch would not handle. Surrounding whitespace is trimmed, and forms such as "1e3" or "NaN"
     * parse.
     */
    public static float toFloat(String floatStr, float defValue) {
        if (null != floatStr) {
            try {
                return Float.parseFloat(floatStr);
            } catch (NumberFormatException e) {
                return defValue;
            }
        } else {
            return defValue;
        }
    }

    public static double toDouble(String doubleStr) {
        return toDouble(doubleStr, 0);
    }

    /**
     * Same null handling as toFloat, since Double.parseDouble(null) also throws
     * NullPointerException.
     */
    public static double toDouble(String doubleStr, double defValue) {
        if (null != doubleStr) {
            try {
                return Double.parseDouble(doubleStr);
            } catch (NumberFormatException e) {
                return defValue;
            }
        } else {
            return defValue;
        }
    }


    public static byte toByte(String intStr) {
        return toByte(intStr, (byte) 0);
    }

    /**
     * Only -128 to 127 parse; "200" overflows a byte and returns defValue.
     */
    public static byte toByte(String intStr, byte defValue) {
        if (null != intStr) {
            try {
                byte i = Byte.parseByte(intStr);
                return i;
            } catch (NumberFormatException e) {
                return defValue;
            }
        } else {
            return defValue;
        }
    }

    public static short toShort(String intStr) {
        return toShort(intStr, (short) 0);
    }

    /**
     * Accepts -32768 to 32767; anything outside that range returns defValue.
     */
    public static short toShort(String intStr, short defValue) {
        if (null != intStr) {
            try {
                short i = Short.parseShort(intStr);
                return i;
            } catch (NumberFormatException e) {
                return defValue;
            }
        } else {
            return defValue;
        }
    }

    /**
     * Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on others, which leaves defValue in place; null or empty input
     * skips parsing.
     */
    public static int toColor(String rgbStr, int defValue) {
        int color = defValue;
        if (null != rgbStr && !rgbStr.isEmpty()) {
            try {
                Color.parseColor(rgbStr);
                color = Color.parseColor(rgbStr);
            } catch (IllegalArgumentException e) {
            }
        }
        return color;
    }
}
