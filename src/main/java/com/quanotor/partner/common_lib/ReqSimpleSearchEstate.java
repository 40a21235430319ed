/*
 * Holds one search title with a getter and setter and no other logic.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqSimpleSearchEstate implements Serializable {
    private String searchTitle;

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }
}
