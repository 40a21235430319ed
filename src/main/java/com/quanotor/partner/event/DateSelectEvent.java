/*
 * Carries a selection type plus start and end values as longs, all fixed at construction and only
 * read back afterwards.
 */
package com.quanotor.partner.event;

public class DateSelectEvent {
    private int selectType;
    private long startDate;
    private long endDate;

    public DateSelectEvent(int selectType, long startDate, long endDate) {
        this.selectType = selectType;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public int getSelectType() {
        return selectType;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }
}
