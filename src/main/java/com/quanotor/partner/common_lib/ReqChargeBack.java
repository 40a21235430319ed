/*
 * Request carrying one long chargebackId fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqChargeBack implements Serializable {
    private long chargebackId;

    public ReqChargeBack(long chargebackId) {
        this.chargebackId = chargebackId;
    }
}
