/*
 * Converts Unix timestamps and fixed-pattern strings into Chinese-style date text and back,
 * compares "HH:mm" strings, and builds "time ago" or "today, yesterday or date" labels. Every
 * method is static, and each method that formats or parses makes its own SimpleDateFormat in the
 * default locale and time zone, so no formatter is shared between calls. Many entry points accept
 * either seconds or milliseconds: a value of exactly 13 decimal digits is divided by 1000 and
 * anything else is taken as seconds. The recent-date formatters compare the target time with the
 * start of the current day, built with Calendar. Most parse failures are logged and turned into 0,
 * an empty string or false.
 */
package com.quanotor.partner.http.format;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 格式化一个时间
     *
     * @param time 秒级时间戳
     */
    public static String formatFullDateTime(long time) {
        // The input is in seconds and Date takes milliseconds, so a value of 1 becomes 1000 ms.
        SimpleDateFormat smp = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return smp.format(new Date(time * 1000L));
    }

    public static int compareTimeOfDay(String time1, String time2) {
        // "HH" is the 0-23 hour field; any parse failure returns 0, the same as equal times.
        DateFormat format = new SimpleDateFormat("HH:mm");
        int result = 0;
        try {
            // Both strings parse onto the same base day, so the getTime difference reflects only
            // hour and minute; "09:30" against "10:05" gives -1.
            Date date1 = format.parse(time1);
            Date date2 = format.parse(time2);
            if (date1.getTime() > date2.getTime())
                result = 1;
            else if (date1.getTime() < date2.getTime())
                result = -1;
            else result = 0;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    public static String getRelativeTime(long time) {
        // The input is seconds; it is converted to milliseconds and rendered as day-and-month
        // text, which is passed on with the same pattern.
        long ms = 1000 * time;
        String relative = "";
        try {
            Date date = new Date(ms);
            SimpleDateFormat smp0 = new SimpleDateFormat("ddMM");
            String timeStr = smp0.format(date);
            relative = getRelativeTimeText(timeStr, "ddMM");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return relative;
    }

    /**
     * Parsing with a ParsePosition returns null instead of throwing on unparseable text. The
     * result is based on uu, the milliseconds between now and the parsed time.
     */
    public static String getRelativeTimeText(String theTime, String format) {
        SimpleDateFormat smp = new SimpleDateFormat(format);
        String relative = "";
        Date dt = smp.parse(theTime, new ParsePosition(0));
        long uu = new Date().getTime() - dt.getTime();
        // Worked example: with uu = 125000 the first test fails (125 s), hour is 0 and m is 125000
        // / 60000 = 2, giving "2分钟前". With uu = 5400000 hour is 1, giving "1小时前".
        if (uu / 1000 < 10 && (uu / 1000) >= 0) {
            relative = "刚刚";
        } else if (uu / 3600000 < 24 && (uu / 3600000) >= 0) {// 24小时之内
            int hour = (int) (uu / 3600000);
            if (hour == 0) {
                // 一小时之内
                int m = (int) ((uu % 3600000) / 60000);
                relative = m + "分钟前";
            } else
                relative = hour + "小时前";
        } else if (uu / 60000 < 60 && (uu / 60000) > 0) {
            int m = (int) ((uu % 3600000) / 60000);
            relative = m + "分钟前";
        } else if (uu / 1000 < 60 && (uu / 1000) > 0) {
            int s = (int) ((uu % 60000) / 1000);
            relative = s + "秒前";
        } else {
            // When elapsed time is negative or 24 hours or more, the text is parsed again and
            // formatted with the same pattern.
            SimpleDateFormat smp1 = new SimpleDateFormat(format);
            Date dt1 = smp1.parse(theTime, new ParsePosition(0));
            relative = smp1.format(dt1);
        }
        return relative;
    }

    // 判断是否是今天之后的时间
    public static boolean isAfterToday(String time) {
        boolean flag = false;
        SimpleDateFormat smp = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // Null or empty input returns false, and so does unparseable text.
        if (time != null && !"".equals(time)) {
            Date theTime = null;
            try {
                theTime = smp.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                return flag;
            }
            Calendar now = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            // 今天的开始时间
            today.set(Calendar.YEAR, now.get(Calendar.YEAR));
            today.set(Calendar.MONTH, now.get(Calendar.MONTH));
            today.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
            // The today calendar now points to 00:00:00 of the current day.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);

            // now is reused to hold the parsed time, so any time later than the start of today
            // counts, including a later time today.
            now.setTime(theTime);

            flag = now.after(today);
        }
        return flag;
    }

    public static String getTodayMonthDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static String getNowHourMinute() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static boolean isInTimeRange(String start, String end) {
        // Each "HH:mm" is turned into an int by joining its digits, so "09:30" becomes 930. Both
        // bounds are exclusive, and a range where start is greater than end never matches.
        int currentHm = parseHourMinute(getNowHourMinute());
        int startHm = parseHourMinute(start);
        int endHm = parseHourMinute(end);
        return currentHm > startHm && currentHm < endHm;
    }

    private static int parseHourMinute(String hm) {

        // The input must contain ':' with digits on both sides; otherwise split or parseInt
        // throws, and nothing here catches it.
        String[] hmarr = hm.split(":");
        int result = Integer.parseInt(hmarr[0] + hmarr[1]);

        return result;
    }

    // 毫秒时间戳转为 yyyy年MM月dd日
    public static String formatDate(long time) {
        SimpleDateFormat smp = new SimpleDateFormat("yyyy年MM月dd日");
        return smp.format(new Date(time));
    }

    // 解析固定的格式 yyyy年MM月dd日 HH:mm:ss
    public static long parseDateTime(String timeStr) {
        SimpleDateFormat smp = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        // The result stays 0 when the text does not match the pattern.
        long timestmap = 0;
        try {
            timestmap = smp.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestmap;
    }

    public static void main(String[] args) {
    }

    public static String toRecentDateTime(long unixLong) {
        // A 13-digit value is treated as milliseconds and divided by 1000; shorter values such as
        // 10-digit second counts pass through unchanged.
        String unix = String.valueOf(unixLong);
        if (unix.length() == 13)
            unixLong = unixLong / 1000;
        return formatRecentDateTime(unixLong);
    }

    public static String toRecentDateTimeFromString(String unix) {
        long unixLong = 0;
        // Long.parseLong throws on non-numeric text, and nothing here catches it.
        if (unix.length() == 13)
            unixLong = Long.parseLong(unix) / 1000;
        else unixLong = Long.parseLong(unix);
        return formatRecentDateTime(unixLong);
    }

    private static String formatRecentDateTime(long unixLong) {
        String datetime;
        Date date = new Date(unixLong * 1000);

        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // 今天的开始时间
        today.set(Calendar.YEAR, now.get(Calendar.YEAR));
        today.set(Calendar.MONTH, now.get(Calendar.MONTH));
        today.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        // now is reused to hold the target time, while today keeps the start of the current day.
        now.setTime(date);
        // 今天,显示12:45 > 昨天,显示昨天 12:45 > 当年之内,显示4月16日 12:45 > 之前的,显示2012年4月16日 12:45
        if (now.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            if (now.after(today))
                datetime = new SimpleDateFormat("HH:mm").format(date);
            else {
                // Yesterday is detected by the day of year minus one. On the first day of the year
                // this is 0, which matches no day, and the previous day is already caught by the
                // year-mismatch branch.
                if (now.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) - 1)
                    datetime = new SimpleDateFormat("昨天 HH:mm").format(date);
                else
                    datetime = new SimpleDateFormat("M月d日 HH:mm").format(date);
            }
        } else  // 年份不相等的时候
            datetime = new SimpleDateFormat("yyyy年M月d日 HH:mm").format(date);

        return datetime;
    }

    public static String toRecentDate(long unixLong) {
        String unix = String.valueOf(unixLong);
        if (unix.length() == 13)
            unixLong = unixLong / 1000;
        return formatRecentDate(unixLong);
    }

    public static String toRecentDateFromString(String unix) {
        long unixLong = 0;
        if (unix.length() == 13)
            unixLong = Long.parseLong(unix) / 1000;
        else unixLong = Long.parseLong(unix);
        return formatRecentDate(unixLong);
    }

    /**
     * Follows the same today, yesterday and this-year rules as formatRecentDateTime, but dates
     * from other years show no time of day.
     */
    private static String formatRecentDate(long unixLong) {
        String datetime;
        Date date = new Date(unixLong * 1000);

        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // 今天的开始时间
        today.set(Calendar.YEAR, now.get(Calendar.YEAR));
        today.set(Calendar.MONTH, now.get(Calendar.MONTH));
        today.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        now.setTime(date);
        // 今天,显示12:45 > 昨天,显示昨天 12:45 > 当年之内,显示4月16日 12:45 > 之前的,显示2012年4月16日
        if (now.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            if (now.after(today))
                datetime = new SimpleDateFormat("HH:mm").format(date);
            else {
                if (now.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) - 1)
                    datetime = new SimpleDateFormat("昨天 HH:mm").format(date);
                else
                    datetime = new SimpleDateFormat("M月d日 HH:mm").format(date);
            }
        } else  // 年份不相等的时候
            datetime = new SimpleDateFormat("yyyy年M月d日").format(date);

        return datetime;
    }

    public static long parseSlashDate(String date){
        long result = 0;
        // Null or empty input gives 0. Otherwise the result is local midnight of the given day in
        // milliseconds, or 0 if parsing fails.
        if(!TextUtils.isEmpty(date)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            try {
                result = format.parse(date).getTime();
            } catch (ParseException e) {
                Log.e("DateUtil", "时间转换出错");
            }
        }
        return result;
    }

    // 秒或毫秒时间戳字符串转为 yyyy年M月d日
    public static String formatChineseDateFromString(String unix) {

        long unixLong = 0;
        if (unix.length() == 13)
            unixLong = Long.parseLong(unix) / 1000;
        else unixLong = Long.parseLong(unix);
        SimpleDateFormat smp = new SimpleDateFormat("yyyy年M月d日");
        return smp.format(new Date(unixLong * 1000));
    }

    public static String formatDashDate(long units) {
        // A value with exactly 13 digits is milliseconds and is cut to seconds. M and d are not
        // padded, so month four prints as 4, not 04.
        long unit = String.valueOf(units).length() == 13 ? units / 1000 : units;
        SimpleDateFormat smp = new SimpleDateFormat("yyyy-M-d");
        return smp.format(new Date(unit * 1000));
    }

    public static String formatChineseDate(long units) {
        long unit = String.valueOf(units).length() == 13 ? units / 1000 : units;
        SimpleDateFormat smp = new SimpleDateFormat("yyyy年M月d日");
        return smp.format(new Date(unit * 1000));
    }

    public static String formatSlashDate(long units) {
        long unit = String.valueOf(units).length() == 13 ? units / 1000 : units;
        SimpleDateFormat smp = new SimpleDateFormat("yyyy/M/d");
        return smp.format(new Date(unit * 1000));
    }

    public static String formatYear(long units) {
        long unit = String.valueOf(units).length() == 13 ? units / 1000 : units;
        SimpleDateFormat smp = new SimpleDateFormat("yyyy");
        return smp.format(new Date(unit * 1000));
    }

    public static String formatMonth(long units) {
        long unit = String.valueOf(units).length() == 13 ? units / 1000 : units;
        // MM and dd are zero-padded here and in formatDayOfMonth, so month four gives "04月".
        SimpleDateFormat smp = new SimpleDateFormat("MM月");
        return smp.format(new Date(unit * 1000));
    }

    public static String formatDayOfMonth(long units) {
        long unit = String.valueOf(units).length() == 13 ? units / 1000 : units;
        SimpleDateFormat smp = new SimpleDateFormat("dd");
        return smp.format(new Date(unit * 1000));
    }

    // 距给定时间还有几天（向上取整，已过去则为 0）
    public static long daysUntil(long timestamp) {
        long unixTimestamp = String.valueOf(timestamp).length() == 13 ? timestamp / 1000 : timestamp;
        // Dividing by 86400.0 keeps the fraction before rounding up: 129600 seconds ahead is 1.5
        // days, which becomes 2. A past time gives zero or a negative value, and the next line
        // clamps it to 0.
        long r = (long) Math.ceil((unixTimestamp - System.currentTimeMillis() / 1000) / 86400.0);
        return r <= 0 ? 0 : r;
    }
}
