/*
 * Request carrying a current page number and an area id, both ints fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqBranchs implements Serializable {
    private int currentPage;
    private int areaId;

    public ReqBranchs(int currentPage, int areaId) {
        this.currentPage = currentPage;
        this.areaId = areaId;
    }
}
