/*
 * Paged request whose page is fixed by the constructor. Sort and keywords are optional and stay
 * null unless their setters run.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqHouseAuditBean implements Serializable {
    private Integer sort;
    private String keywords;
    private int currentPage;

    public ReqHouseAuditBean(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
