/*
 * Holds a page number and title for a paged lookup.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqSelectBuilding implements Serializable {
    private int currentPage;
    private String title;

    /**
     * Boxes the int field, so the result is never null, and an unset page comes back as 0.
     */
    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
