/*
 * Request carrying a single customer id, fixed at construction but replaceable through setcId.
 */
package com.quanotor.partner.common_lib;

public class ReqDeleteCustomer {

    private long cId;

    public ReqDeleteCustomer(long cId) {
        this.cId = cId;
    }

    public long getcId() {
        return cId;
    }

    public void setcId(long cId) {
        this.cId = cId;
    }
}
