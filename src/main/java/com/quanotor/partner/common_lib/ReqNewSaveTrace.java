/*
 * Holds four values, each with a plain getter and setter: a long cId, an int cStatus and two
 * strings. Nothing is checked or derived, and the class does not implement Serializable.
 */
package com.quanotor.partner.common_lib;

/**
 * 保存状态
 */

public class ReqNewSaveTrace {
    /**
     * cId is a primitive long, so until it is set it reads as 0, never null.
     */
    private long cId;
    private String traceInfo;
    private int cStatus;
    private String houseIds;

    public String getHouseIds() {
        return houseIds;
    }

    public void setHouseIds(String houseIds) {
        this.houseIds = houseIds;
    }

    public String getTraceInfo() {
        return traceInfo;
    }

    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }

    public long getcId() {
        return cId;
    }

    public void setcId(long cId) {
        this.cId = cId;
    }

    public int getcStatus() {
        return cStatus;
    }

    public void setcStatus(int cStatus) {
        this.cStatus = cStatus;
    }
}
