/*
 * Paged request keyed by a boxed Long id. The id is null until setId runs, and the page values are
 * 0 until set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqNetWorkCustomerDetail implements Serializable {
    private int currentPage;
    private int pageRows;
    private Long id;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
