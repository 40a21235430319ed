/*
 * Holds a customer id, a relation id and an int status, each set through its own setter; an unset
 * status stays 0.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqUpdateAccept implements Serializable {
    private String customerId;
    private String relationId;
    private int status;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
