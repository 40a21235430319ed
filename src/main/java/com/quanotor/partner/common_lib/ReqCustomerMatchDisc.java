/*
 * The constructor sets a customer id and a page number. The class has no getters or setters, so
 * both values are fixed once built.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCustomerMatchDisc implements Serializable{

    private int currentPage;
    private long customerId;

    public ReqCustomerMatchDisc(long customerId, int currentPage) {
        this.customerId = customerId;
        this.currentPage = currentPage;
    }
}
