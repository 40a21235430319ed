/*
 * Serializable request carrying one property id, set only by the constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqPropertyDetail implements Serializable {
    private String propertyId;

    public ReqPropertyDetail(String propertyId) {
        this.propertyId = propertyId;
    }
}
