/*
 * Holds paging, keyword, time range, flag and id values for a paged query. Paging size and
 * selectAll come only from the constructor; the rest have setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqSelectEmpoyee implements Serializable {
    /**
     * The times are boxed Longs and stay null until set. Nothing checks that startTime comes
     * before endTime.
     */
    private Long startTime;
    private Long endTime;
    private Integer flag;
    private String id;
    private int currentPage;
    private String keyword;
    private int pageSize;
    private Integer selectAll;

    /**
     * pageSize and selectAll have no setters, so they stay as given here. selectAll may be passed
     * as null.
     */
    public ReqSelectEmpoyee(int currentPage, int pageSize, Integer selectAll) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.selectAll = selectAll;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
