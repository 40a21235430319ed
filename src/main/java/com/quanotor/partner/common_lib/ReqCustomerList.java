/*
 * Customer list request. Its accessors are named customerStatus while the backing field is
 * cStatus.
 */
package com.quanotor.partner.common_lib;

public class ReqCustomerList {
    private int cStatus;
    /**
     * Starts at page 1, so a new request asks for the first page without a setter call.
     */
    private int currentPage =1;

    public int getCustomerStatus() {
        return cStatus;
    }

    public void setCustomerStatus(int cStatus) {
        this.cStatus = cStatus;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
