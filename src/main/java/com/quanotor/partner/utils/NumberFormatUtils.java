package com.quanotor.partner.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Writes prices, areas and other amounts for display: at most two decimals without trailing zeros ("12.5", "100");
 * money amounts always with two decimals ("12.50"). The value may be a number or a numeric text; other text is
 * shown as it is, null as "".
 */
public class NumberFormatUtils {

    private static BigDecimal toNumber(Object value) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        if (value != null) {
            try {
                return new BigDecimal(value.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static String format(Object value, String pattern) {
        BigDecimal number = toNumber(value);
        if (number == null) {
            return value == null ? "" : value.toString();
        }
        return new DecimalFormat(pattern).format(number);
    }

    public static String format(Object value) {
        return format(value, "0.##");
    }

    public static String formatNumber(Object value) {
        return format(value, "0.##");
    }

    public static String formatPrice(Object value) {
        return format(value, "0.##");
    }

    public static String formatArea(Object value) {
        return format(value, "0.##");
    }

    public static String formatAmount(Object value) {
        return format(value, "0.00");
    }
}
