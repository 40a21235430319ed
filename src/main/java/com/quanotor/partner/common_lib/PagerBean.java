/*
 * Read-only paging info: the page count, the current page, and the total row count held as a
 * string.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class PagerBean implements Serializable {
    private int pageNum;
    private int currentPage;
    private String allRows;

    /**
     * Boxes the primitive field, so the result is never null and an unset value reads as 0. The
     * same holds for getCurrentPage.
     */
    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public String getAllRows() {
        return allRows;
    }
}
