/*
 * Paged request for one customer, built complete by its constructor. The page number can later be
 * changed on its own to step through pages.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqDynamicMessage implements Serializable {
    /**
     * Boxed, but every path assigns it from an int, so it is never null.
     */
    private Integer currentPage;
    private Long customerId;
    private int pageSize;

    public ReqDynamicMessage(int currentPage, int pageSize, Long customerId) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.customerId = customerId;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }
}
