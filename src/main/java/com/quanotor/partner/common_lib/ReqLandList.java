/*
 * Paged land request with optional keywords or sort, chosen by which constructor is used.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqLandList implements Serializable {
    private String keywords;
    private int currentPage;
    private Integer sort;

    public ReqLandList(int currentPage) {
        this.currentPage = currentPage;
    }

    public ReqLandList(int currentPage, String keywords) {
        this.currentPage = currentPage;
        this.keywords = keywords;
    }

    /**
     * Overloads on String and Integer, so a bare null second argument is ambiguous and needs a
     * cast to pick one form.
     */
    public ReqLandList(int currentPage, Integer sort) {
        this.currentPage = currentPage;
        this.sort = sort;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
