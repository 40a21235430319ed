/*
 * Serializable request that wraps one consult id, set at construction and replaceable through its
 * setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqConsultDetail implements Serializable {

    private long consultId;

    public ReqConsultDetail(long consultId) {
        this.consultId = consultId;
    }

    public long getConsultId() {
        return consultId;
    }

    public void setConsultId(long consultId) {
        this.consultId = consultId;
    }
}
