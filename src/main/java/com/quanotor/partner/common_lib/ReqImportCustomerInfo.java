/*
 * Wraps one long cId, fixed at construction with no setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqImportCustomerInfo implements Serializable {
    private long cId;

    public ReqImportCustomerInfo(long cId) {
        this.cId = cId;
    }
}
