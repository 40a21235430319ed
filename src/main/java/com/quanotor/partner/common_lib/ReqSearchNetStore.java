/*
 * Carries a page number and search key, both fixed by the only constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqSearchNetStore implements Serializable {
    private int currentPage;
    private String key;

    public ReqSearchNetStore(int currentPage, String key) {
        this.currentPage = currentPage;
        this.key = key;
    }
}
