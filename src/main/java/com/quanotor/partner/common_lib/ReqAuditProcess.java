/*
 * Audit request holding an int approve value, a cause text, the long id of the business item and
 * its int type. All four are set by the constructor and have no getters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqAuditProcess implements Serializable {
    private int approve;
    private String cause;
    private long businessId;
    private int businessType;

    public ReqAuditProcess(int approve, String cause, long businessId, int businessType) {
        this.approve = approve;
        this.cause = cause;
        this.businessId = businessId;
        this.businessType = businessType;
    }
}
