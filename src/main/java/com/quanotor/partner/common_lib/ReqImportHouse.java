/*
 * Wraps one long houseId, fixed at construction with no setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqImportHouse implements Serializable {
    private long houseId;

    public ReqImportHouse(long houseId) {
        this.houseId = houseId;
    }
}
