/*
 * Carries a page number, page size and search key, all three fixed at construction because the
 * class has no setters or getters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqSearchCustomer implements Serializable {
    private int currentPage;
    private int pageSize;
    private String searchKey;

    public ReqSearchCustomer(int currentPage, int pageSize, String searchKey) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.searchKey = searchKey;
    }
}
