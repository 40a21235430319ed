/*
 * Serializable request carrying one relation id string, set only in the constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqRecommendToPhoneType implements Serializable {
    private String relationId;

    public ReqRecommendToPhoneType(String relationId) {
        this.relationId = relationId;
    }
}
