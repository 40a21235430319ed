package com.quanotor.partner.common_lib;

import java.io.Serializable;

/**
 * Holds paging, sort, keyword and audit status values for a listing query, each set through its
 * own setter.
 */
public class ReqWareHouseListBean implements Serializable {
    private long auditStatus;
    private int currentPage;
    private int pageRows;
    /**
     * sort is a boxed Integer and stays null when unset, unlike the numeric fields above it, which
     * default to 0.
     */
    private Integer sort;
    private String keywords;

    public void setAuditStatus(long auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
