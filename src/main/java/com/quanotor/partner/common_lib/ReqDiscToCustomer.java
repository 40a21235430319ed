/*
 * Paged search request with a page number, page size and search key, each set through a setter.
 * Unset ints stay 0 and an unset key stays null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqDiscToCustomer implements Serializable {
    private int currentPage;
    private int pageRows;
    private String searchKey;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
