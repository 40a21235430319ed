/*
 * Holds a house id string, a trace text and a long trace time, each with a plain getter and
 * setter. It is not Serializable.
 */
package com.quanotor.partner.common_lib;

/**
 * 保存状态
 */

public class ReqSaveTrace {
    private String houseId;
    private String traceInfo;
    /**
     * traceTime is a long whose unit this class does not fix, and it reads 0 until set.
     */
    private long traceTime;

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getTraceInfo() {
        return traceInfo;
    }

    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }

    public long getTraceTime() {
        return traceTime;
    }

    public void setTraceTime(long traceTime) {
        this.traceTime = traceTime;
    }
}
