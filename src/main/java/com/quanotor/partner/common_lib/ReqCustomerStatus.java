/*
 * Request with a customer id and a relation id, both set by the constructor. The accessors use the
 * lowercase-c names getcId and setcId.
 */
package com.quanotor.partner.common_lib;

public class ReqCustomerStatus {

    private long cId;
    private long relationId;

    public ReqCustomerStatus(long cId, long relationId) {
        this.cId = cId;
        this.relationId = relationId;
    }

    public long getcId() {
        return cId;
    }

    public void setcId(long cId) {
        this.cId = cId;
    }

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }
}
