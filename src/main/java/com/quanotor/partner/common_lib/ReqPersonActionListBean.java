/*
 * Serializable list query with paging, a time window, and office, city and sort filters. The
 * constructor fixes page and page size, and the filters come through optional setters. Unset ids
 * stay null and unset numbers stay 0.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqPersonActionListBean implements Serializable {
    private long startTime;
    private long endTime;
    private String officeId;
    private String cityId;
    private int sortType;
    private int currentPage;
    private int pageSize;

    public ReqPersonActionListBean(int currentPage, int pageSize) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Returns the boxed int, so the result is never null. setCurrentPage changes only the page and
     * leaves pageSize as constructed.
     */
    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
