/*
 * Serializable search request made of a page number, a branch id and a keyword, all set once in
 * the constructor and not exposed by getters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class CircleSearchBean implements Serializable {
    private int currentPage;
    private long branchId;
    private String keyword;

    public CircleSearchBean(int currentPage, long branchId, String keyword) {
        this.currentPage = currentPage;
        this.branchId = branchId;
        this.keyword = keyword;
    }
}
