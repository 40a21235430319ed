package com.quanotor.prism.bean;

/**
 * One year tab of the month picker; the selected one is the year the month list shows.
 */
public class SelectYearBean {
    private final int year;
    private boolean selected;

    public SelectYearBean(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
