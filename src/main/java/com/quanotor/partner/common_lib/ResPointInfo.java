/*
 * Holds point counts, a checked flag and a server timestamp as a Serializable bean with plain
 * getters and setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResPointInfo implements Serializable {
    private int total;
    private int restPoint;
    private int grabPoint;
    /**
     * Exposed through isChecked and setIsChecked. All fields are primitives, so an unset instance
     * reports 0 for the counts, false for the flag and 0 for the time.
     */
    private boolean isChecked;
    private long serverTime;

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getRestPoint() {
        return restPoint;
    }

    public void setRestPoint(int restPoint) {
        this.restPoint = restPoint;
    }

    public int getGrabPoint() {
        return grabPoint;
    }

    public void setGrabPoint(int grabPoint) {
        this.grabPoint = grabPoint;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }
}
