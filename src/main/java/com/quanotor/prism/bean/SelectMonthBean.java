package com.quanotor.prism.bean;

import java.util.Calendar;
import java.util.Date;

/**
 * One month of the month picker: its first instant and whether it may be picked.
 */
public class SelectMonthBean {
    private final Date date;
    private final boolean selectable;

    public SelectMonthBean(Date date, boolean selectable) {
        this.date = date;
        this.selectable = selectable;
    }

    public Date getDate() {
        return date;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public int getYear() {
        return field(Calendar.YEAR);
    }

    /** 1 for January to 12 for December. */
    public int getMonth() {
        return field(Calendar.MONTH) + 1;
    }

    private int field(int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }
}
