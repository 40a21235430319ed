/*
 * Paged request with a read-status string and a search key. All three values are write-only, and
 * currentPage is 0 until set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqMyCopy implements Serializable {
    private String readStatus;
    private String searchKey;
    private int currentPage;

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
