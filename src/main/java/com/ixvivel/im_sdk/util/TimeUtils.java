/*
 * Time helpers for chat: one checks whether two millisecond timestamps lie within three minutes of
 * each other. The other builds a short label whose form depends on whether the timestamp falls
 * today, yesterday, earlier this year or in another year.
 */
package com.ixvivel.im_sdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    // 3分钟
    private static final long THRESHOLD_MS = 3 * 60 * 1000L;

    /**
     * The difference is taken as absolute, so argument order doesn't matter. Timestamps exactly
     * 180000 ms apart are not within the threshold, because the test is strict.
     */
    public static boolean isWithinThreshold(long start, long end) {
        long sub = start - end;
        if (sub < 0) {
            sub = -sub;
        }
        return sub < THRESHOLD_MS;
    }

    public static String formatTimestamp(long ts) {
        // A 13-digit value is read as milliseconds and divided by 1000; any other length is taken
        // to be seconds already.
        String length = String.valueOf(ts).length() == 13 ? ts / 1000 + "" : String.valueOf(ts);
        long time = Long.parseLong(length);
        return formatRelativeTime(time);
    }

    /**
     * nowCal becomes midnight today, because it is set from thenCal before thenCal moves to the
     * timestamp. A time after that midnight gives only the time of day, and the previous day of
     * the year gives the yesterday pattern. Other days this year give month and day with the time,
     * and other years give the date alone. A timestamp on the last day of the previous year, seen
     * on the first day of the year, differs in year and therefore gets the date form.
     */
    private static String formatRelativeTime(long ts) {
        Date then = new Date(ts * 1000);
        Calendar thenCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();
        nowCal.set(Calendar.YEAR, thenCal.get(Calendar.YEAR));
        nowCal.set(Calendar.MONTH, thenCal.get(Calendar.MONTH));
        nowCal.set(Calendar.DAY_OF_MONTH, thenCal.get(Calendar.DAY_OF_MONTH));
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        thenCal.setTime(then);
        return thenCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) ? (thenCal.after(nowCal) ? (new SimpleDateFormat("HH:mm")).format(then) : (thenCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR) - 1 ? (new SimpleDateFormat("昨天 HH:mm")).format(then) : (new SimpleDateFormat("M月d日 HH:mm")).format(then))) : (new SimpleDateFormat("yyyy年M月d日")).format(then);
    }
}
