/*
 * Carries a status change with its reason, remark and type, all fixed by the only constructor. id
 * is a boxed Long and may be null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqUpdateCustomerStatus implements Serializable {
    private Long id;
    private int status;
    private String reason;
    private String remark;
    private int type;

    public ReqUpdateCustomerStatus(Long id, int status, String reason, String remark, int type) {
        this.id = id;
        this.status = status;
        this.reason = reason;
        this.remark = remark;
        this.type = type;
    }
}
