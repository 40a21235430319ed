/*
 * Serializable request applying a status to one relation id, with an optional refuse reason
 * String.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqRecommendOperation implements Serializable {
    private int status;
    private String relationId;
    private String refuseReason;

    /**
     * Primitive, so status reads 0 before setStatus is called; it is the only value in this class
     * that can be read back.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }
}
