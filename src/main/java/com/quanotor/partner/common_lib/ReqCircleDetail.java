/*
 * Request carrying one circle id string fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCircleDetail implements Serializable {
    private String circleId;

    public ReqCircleDetail(String circleId) {
        this.circleId = circleId;
    }
}
