/*
 * Paged request with two int flags and a title search, all set through setters; only currentPage
 * has a getter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqFollowHouseList implements Serializable {
    /**
     * Primitives, so both flags read as 0 until their setters run.
     */
    private int leaseSaleAudit;
    private int myOfficeFlag;
    private int currentPage;
    private int pageRows;
    private String searchTitle;

    public void setLeaseSaleAudit(int leaseSaleAudit) {
        this.leaseSaleAudit = leaseSaleAudit;
    }

    public void setMyOfficeFlag(int myOfficeFlag) {
        this.myOfficeFlag = myOfficeFlag;
    }

    /**
     * Boxes the int field, so it never returns null.
     */
    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }
}
