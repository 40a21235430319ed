/*
 * Serializable paged search with rental, needs type, area, receiving office and search key
 * filters, each set independently.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqRecommendOffice implements Serializable {
    private int currentPage;
    private int pageRows;
    /**
     * Boxed, so rental can stay null, while the primitive needsType, currentPage and pageRows read
     * 0 until set.
     */
    private Integer rental;
    private int needsType;
    private String areaId;
    private String receiveOfficeId;
    private String searchKey;

    /**
     * Returns the primitive page number, so the result is never null and is 0 before
     * setCurrentPage is called.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
    }

    public void setRental(Integer rental) {
        this.rental = rental;
    }

    public void setNeedsType(int needsType) {
        this.needsType = needsType;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setReceiveOfficeId(String receiveOfficeId) {
        this.receiveOfficeId = receiveOfficeId;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
