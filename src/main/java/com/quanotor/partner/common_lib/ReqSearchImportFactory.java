/*
 * Holds a search text and a page number, each with a plain getter and setter, and supports Java
 * serialization.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqSearchImportFactory implements Serializable{
    /**
     * houseCode keeps whatever text the caller sets. No trimming or empty check is done here.
     */
    private String houseCode;//标题或地址
    private int currentPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }
}
