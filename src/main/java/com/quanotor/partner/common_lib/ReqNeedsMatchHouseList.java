/*
 * Paged request for one customerDemandId; both values are fixed by the constructor with no
 * setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqNeedsMatchHouseList implements Serializable {
    private String customerDemandId;
    private int currentPage;

    public ReqNeedsMatchHouseList(String customerDemandId, int currentPage) {
        this.customerDemandId = customerDemandId;
        this.currentPage = currentPage;
    }
}
