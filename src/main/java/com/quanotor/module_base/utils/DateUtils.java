package com.quanotor.module_base.utils;

/**
 * The date formats of TimeUtils for the screens that pass times either in epoch milliseconds or in epoch seconds:
 * a number below 100 000 000 000 is taken as seconds.
 */
public class DateUtils {

    private static Object millis(Object time) {
        if (time instanceof Number) {
            long value = ((Number) time).longValue();
            return value > 0 && value < 100000000000L ? value * 1000L : value;
        }
        return time;
    }

    public static String formatDate(Object time) {
        return TimeUtils.formatDate(millis(time));
    }

    public static String formatYmd(Object time) {
        return TimeUtils.formatYmd(millis(time));
    }

    public static String formatDateTime(Object time) {
        return TimeUtils.formatDateTime(millis(time));
    }
}
