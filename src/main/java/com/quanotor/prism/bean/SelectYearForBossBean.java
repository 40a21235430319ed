package com.quanotor.prism.bean;

import java.util.Calendar;

/**
 * One year of the year picker: from its first instant to its last second.
 */
public class SelectYearForBossBean {
    private final int year;

    public SelectYearForBossBean(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public long getStartTime() {
        return yearStart(year);
    }

    public long getEndTime() {
        return yearStart(year + 1) - 1000;
    }

    private static long yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar.getTimeInMillis();
    }
}
