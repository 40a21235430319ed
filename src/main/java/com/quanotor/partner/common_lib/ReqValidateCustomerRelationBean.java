/*
 * Holds a customer id, a relation id and a user id, all strings set by separate setters and left
 * null until then.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqValidateCustomerRelationBean implements Serializable {
    private String customerId;
    private String relationId;
    private String userId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
