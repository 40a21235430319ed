/*
 * Serializable paged user list query filtered by office id and search key.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqRecommendUserListNew implements Serializable {
    private String officeId;
    private Integer currentPage;
    private String searchKey;
    private int pageSize;

    /**
     * Leaves currentPage null and pageSize 0. The two-argument constructor sets both, and pageSize
     * has no setter afterwards.
     */
    public ReqRecommendUserListNew() {
    }

    public ReqRecommendUserListNew(int currentPage, int pageSize) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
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

    /**
     * Accepts null, so getCurrentPage can return null even on an instance built with the paging
     * constructor.
     */
    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
