/*
 * Serializable holder for a point result: a count, a message, a type, the added points and a
 * status code. Every accessor stores or returns its field unchanged, so the ints read 0 and
 * pointMsg reads null until set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResCheckEveryday implements Serializable {
    private int pointCnt;
    private String pointMsg;
    private int pointType;
    private int addPoint;

    private int status;

    public int getPointCnt() {
        return pointCnt;
    }

    public void setPointCnt(int pointCnt) {
        this.pointCnt = pointCnt;
    }

    public String getPointMsg() {
        return pointMsg;
    }

    public void setPointMsg(String pointMsg) {
        this.pointMsg = pointMsg;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getAddPoint() {
        return addPoint;
    }

    public void setAddPoint(int addPoint) {
        this.addPoint = addPoint;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
