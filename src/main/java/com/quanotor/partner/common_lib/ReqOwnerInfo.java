/*
 * Serializable request holding one property id string, given once at construction with no setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqOwnerInfo implements Serializable {
    private String propertyId;

    public ReqOwnerInfo(String propertyId) {
        this.propertyId = propertyId;
    }
}
