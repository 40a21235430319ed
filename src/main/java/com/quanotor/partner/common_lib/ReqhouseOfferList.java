/*
 * A paging request bean with no no-argument constructor, so every instance starts with a page
 * number and a branch id from the caller; setters can replace either value later.
 */
package com.quanotor.partner.common_lib;

public class ReqhouseOfferList {

    private int currentPage;
    private String branchId;

    public ReqhouseOfferList(int currentPage, String branchId) {

        this.currentPage = currentPage;
        this.branchId = branchId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
}
