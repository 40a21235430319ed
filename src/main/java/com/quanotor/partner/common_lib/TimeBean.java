/*
 * A serializable, mutable pair of a long id and a content string, each with a getter and a setter;
 * timeId defaults to 0 and timeContent to null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class TimeBean implements Serializable {
    private long timeId;
    private String timeContent;

    public long getTimeId() {
        return timeId;
    }

    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    public String getTimeContent() {
        return timeContent;
    }

    public void setTimeContent(String timeContent) {
        this.timeContent = timeContent;
    }
}
