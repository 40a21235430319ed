/*
 * Write-only search request whose user name, area id and current page are each set separately.
 * Unset fields keep their defaults: a null name, area 0 and page 0.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqContacrSearchList implements Serializable {
    private String userName;
    private long areaId;
    private int currentPage;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
