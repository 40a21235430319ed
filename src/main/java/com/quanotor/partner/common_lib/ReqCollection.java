/*
 * Paged request with a fixed page size and a current page that setCurrentPage can move forward.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCollection implements Serializable {
    private int currentPage;
    private int pageSize;

    public ReqCollection(int currentPage, int pageSize) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
