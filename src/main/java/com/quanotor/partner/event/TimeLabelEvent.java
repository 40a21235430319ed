/*
 * Holds a long time value and a label; time is also a public field, so it can change directly as
 * well as through setTime.
 */
package com.quanotor.partner.event;

/**
 * 事件记录时间戳以及标签
 */
public class TimeLabelEvent {
    public TimeLabelEvent(long time, String label) {
        this.time = time;
        this.label = label;
    }

    public long time;
    private String label;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
