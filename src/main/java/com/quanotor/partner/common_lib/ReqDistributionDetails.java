/*
 * Serializable holder for a single allocId string, set by the constructor and replaceable by the
 * setter. A fixed serialVersionUID keeps its serialized form stable across compatible edits.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqDistributionDetails implements Serializable {
    /**
     * Serial number.
     */
    private static final long serialVersionUID = 1473065727931807684L;

    private String allocId;

    public ReqDistributionDetails(String allocId) {
        this.allocId = allocId;
    }

    public String getAllocId() {
        return allocId;
    }

    public void setAllocId(String allocId) {
        this.allocId = allocId;
    }
}
