/*
 * Serializable paging request holding a current page, a page size and an optional search key.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class BrokerContactsSearchReq implements Serializable {
    private int currentPage;
    private String searchKey;
    private int pageSize;

    /**
     * The search key stays null here and is set separately; pageSize has no setter, so it is fixed
     * at construction.
     */
    public BrokerContactsSearchReq(int currentPage, int pageSize) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
