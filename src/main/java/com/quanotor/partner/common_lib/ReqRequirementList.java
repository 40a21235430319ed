/*
 * Asks for the requirement list of one customer, optionally tagged with an operation origin code.
 * Both values are boxed and can be replaced through setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqRequirementList implements Serializable {
    private Long customerId;
    private Integer operateOrgin;

    /**
     * Leaves operateOrgin null, so the request carries only the customer id.
     */
    public ReqRequirementList(Long customerId) {
        this.customerId = customerId;
    }

    public ReqRequirementList(Long customerId, Integer operateOrgin) {
        this.customerId = customerId;
        this.operateOrgin = operateOrgin;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Integer getOperateOrgin() {
        return operateOrgin;
    }

    public void setOperateOrgin(Integer operateOrgin) {
        this.operateOrgin = operateOrgin;
    }
}
