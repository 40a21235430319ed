/*
 * Status update for one record keyed by cId, with invalidInfo and invalidType text; only cStatus
 * can be read back.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqNewUpdateCustomers implements Serializable {
    private long cId;
    /**
     * Primitive, so getcStatus returns 0 when setcStatus was never called.
     */
    private int cStatus;
    private String invalidInfo;
    private String invalidType;

    public void setcId(long cId) {
        this.cId = cId;
    }

    public int getcStatus() {
        return cStatus;
    }

    public void setcStatus(int cStatus) {
        this.cStatus = cStatus;
    }

    public void setInvalidInfo(String invalidInfo) {
        this.invalidInfo = invalidInfo;
    }

    public void setInvalidType(String invalidType) {
        this.invalidType = invalidType;
    }
}
