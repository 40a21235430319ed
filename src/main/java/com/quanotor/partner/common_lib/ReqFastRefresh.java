/*
 * Request holding a numeric long house id and an int request count. Both are set by the
 * constructor without validation and can be replaced through setters.
 */
package com.quanotor.partner.common_lib;

public class ReqFastRefresh {
    private long houseId;
    private int reqNum;

    public ReqFastRefresh(long houseId, int reqNum) {
        this.houseId = houseId;
        this.reqNum = reqNum;
    }

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public int getReqNum() {
        return reqNum;
    }

    public void setReqNum(int reqNum) {
        this.reqNum = reqNum;
    }
}
