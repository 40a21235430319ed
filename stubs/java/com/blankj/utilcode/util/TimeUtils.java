// Stand-in for utilcode 1.x (served only for AndroidX): parses "yyyy-MM-dd HH:mm:ss" times.
package com.blankj.utilcode.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** The date of {@code time} ("yyyy-MM-dd HH:mm:ss"); a time that does not parse gives the date at -1 ms. */
    public static Date string2Date(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return new Date(-1);
        }
    }
}
