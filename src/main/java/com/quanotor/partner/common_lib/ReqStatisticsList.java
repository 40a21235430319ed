/*
 * Holds the filters for a paged statistics list: city, office, time range, sort, users and
 * statistics types. Paging comes from the constructor. The types list is built up in place through
 * add and clear, while the user list is replaced or dropped as a whole.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReqStatisticsList implements Serializable {
    private String cityId;
    private String officeId;
    private Integer currentPage;
    /**
     * Starts as an empty list, so add and clear work with no prior setup. The field is never
     * reassigned, only changed in place.
     */
    private List<String> statisticsTypes = new ArrayList<>();
    private Integer sort;
    private String startTime;
    private String endTime;
    private List<String> userIds;
    private int pageSize;

    public ReqStatisticsList(Integer currentPage, int pageSize) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Returns the live list, so any change the caller makes to it changes this request too.
     */
    public List<String> getStatisticsTypes() {
        return statisticsTypes;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    /**
     * Sets the list to null instead of emptying it, so a later setUserIds is needed before any ids
     * are sent again.
     */
    public void clearUserId() {
        userIds = null;
    }

    public void clearStatisticsTypes() {
        statisticsTypes.clear();
    }

    /**
     * Appends without checking for duplicates; adding "x" twice leaves "x" in the list twice.
     */
    public void addStatisticsTypes(String type) {
        statisticsTypes.add(type);
    }
}
