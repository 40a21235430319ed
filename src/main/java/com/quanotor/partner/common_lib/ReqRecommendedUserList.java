/*
 * Serializable query with no getters, pairing a customer id with a page number; both are
 * primitives that read 0 until set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqRecommendedUserList implements Serializable {
    private long customerId;
    private int currentPage;

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
