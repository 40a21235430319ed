/*
 * Paged request with a current page that can be changed, a fixed page size and an optional city
 * code that is null until set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCollaborativeIndustryProject implements Serializable {
    private String cityCode;
    /**
     * Boxed, although the constructor and setter both take int, so it is never null once
     * constructed. getCurrentPage returns it as stored.
     */
    private Integer currentPage;
    private int pageSize;

    public ReqCollaborativeIndustryProject(int currentPage, int pageSize) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
