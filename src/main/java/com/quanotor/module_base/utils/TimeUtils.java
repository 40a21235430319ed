package com.quanotor.module_base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch-millisecond times for display. Each method takes the time as a long/Long, a numeric String or a
 * Date, and gives "" for a missing or unreadable time.
 */
public class TimeUtils {
    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm";

    private TimeUtils() {
    }

    /** Formats the time with the given SimpleDateFormat pattern; "" when the time is missing or not a number. */
    public static String format(Object time, String pattern) {
        Long millis = toMillis(time);
        if (millis == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** yyyy-MM-dd */
    public static String format(Object time) {
        return format(time, PATTERN_DATE);
    }

    /** yyyy-MM-dd */
    public static String formatDate(Object time) {
        return format(time, PATTERN_DATE);
    }

    /** yyyy-MM-dd */
    public static String formatYmd(Object time) {
        return format(time, PATTERN_DATE);
    }

    /** yyyy-MM-dd, used to tell whether two times fall on the same day. */
    public static String formatDay(Object time) {
        return format(time, PATTERN_DATE);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatTime(Object time) {
        return format(time, PATTERN_DATE_TIME);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDateTime(Object time) {
        return format(time, PATTERN_DATE_TIME);
    }

    /** Today as yyyy-MM-dd. */
    public static String getToday() {
        return format(System.currentTimeMillis(), PATTERN_DATE);
    }

    /** Epoch millis of the coming midnight (the start of tomorrow, local time). */
    public static long getNextDayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    private static Long toMillis(Object time) {
        if (time instanceof Number) {
            return ((Number) time).longValue();
        }
        if (time instanceof Date) {
            return ((Date) time).getTime();
        }
        if (time instanceof CharSequence) {
            try {
                return Long.parseLong(time.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
