/*
 * Wraps one int stamp, fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqgetCustomerGeo implements Serializable {
    private int stamp;

    public ReqgetCustomerGeo(int stamp) {
        this.stamp = stamp;
    }
}
