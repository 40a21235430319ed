/*
 * Holds five string values that describe what a shared QR code points to, each set by its own
 * setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqShareQrCode implements Serializable {
    /**
     * All five are strings, including houseId and userId, and each stays null until its setter
     * runs.
     */
    private String detailType;
    private String pageText;
    private String houseId;
    private String type;
    private String userId;

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public void setPageText(String pageText) {
        this.pageText = pageText;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
