/*
 * Serializable request carrying one relation id string, supplied only through the constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqRecommendDetail implements Serializable {
    private String relationId;

    public ReqRecommendDetail(String relationId) {
        this.relationId = relationId;
    }
}
