/*
 * Request carrying a current page and a branch id, both ints fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqContacts implements Serializable {
    private int currentPage;
    private int branchId;

    public ReqContacts(int currentPage, int branchId) {
        this.currentPage = currentPage;
        this.branchId = branchId;
    }
}
