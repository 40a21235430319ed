/*
 * Serializable query bean with a time range, an optional list of user ids, a city id and an office
 * id.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ReqPrismDataBean implements Serializable {
    private long startTime;
    private long endTime;
    private List<String> userIds;
    private String cityId;
    private String officeId;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the stored list itself, not a copy, so callers edit the bean's list directly.
     */
    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    /**
     * Drops the list by setting the field to null rather than emptying it, so getUserIds returns
     * null afterwards and the list that was previously shared is left untouched.
     */
    public void clearUserId() {
        userIds = null;
    }
}
