/*
 * Serializable holder of two int counts, toDayCount and allDayCount. Both start at 0 and are
 * stored and returned unchanged, with no check tying one to the other.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResHouseCountToDay implements Serializable {

    private int toDayCount;
    private int allDayCount;

    public int getToDayCount() {
        return toDayCount;
    }

    public void setToDayCount(int toDayCount) {
        this.toDayCount = toDayCount;
    }

    public int getAllDayCount() {
        return allDayCount;
    }

    public void setAllDayCount(int allDayCount) {
        this.allDayCount = allDayCount;
    }
}
