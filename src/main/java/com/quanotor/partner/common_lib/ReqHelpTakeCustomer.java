/*
 * Wraps one customer id as a string, set only by the constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqHelpTakeCustomer implements Serializable {
    private String customerId;

    public ReqHelpTakeCustomer(String customerId) {
        this.customerId = customerId;
    }
}
