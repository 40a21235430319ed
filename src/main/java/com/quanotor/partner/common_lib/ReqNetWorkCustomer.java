/*
 * Paged request with a tag type, a broker user id and an optional browse type, all write-only
 * through setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqNetWorkCustomer implements Serializable {
    private int currentPage;
    private int pageRows;
    private int tagType;
    private String brokerUserId;
    /**
     * Boxed, unlike the other numbers, so it can be left null, while tagType always carries a
     * value, 0 if unset.
     */
    private Integer browseType;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public void setBrokerUserId(String brokerUserId) {
        this.brokerUserId = brokerUserId;
    }

    public void setBrowseType(Integer browseType) {
        this.browseType = browseType;
    }
}
