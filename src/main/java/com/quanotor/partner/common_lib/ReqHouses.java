/*
 * Paged request over a type, with optional keywords and sort.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqHouses implements Serializable {
    private int currentPage;
    private String keywords;
    private String type;
    private Integer sort;

    /**
     * Leaves type and sort null with no way to set them later, since neither has a setter.
     */
    public ReqHouses() {
    }

    public ReqHouses(String type, int currentPage) {
        this.type = type;
        this.currentPage = currentPage;
    }

    /**
     * The only path that sets sort; the two-argument form leaves it null.
     */
    public ReqHouses(String type, int currentPage, Integer sort) {
        this.type = type;
        this.currentPage = currentPage;
        this.sort = sort;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
