/*
 * Holds one customer record as a mutable serializable bean. Each private field is read and written
 * through a plain getter and setter pair, except reqMin and reqMax, whose getters turn the stored
 * marker "-1" into an empty string. Two fields start with non-zero defaults, so a fresh instance
 * already has a type and a closed flag set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

/**
 * 人脉常用参数实体
 */
public class CustomerListBean implements Serializable {

    private long cId;
    private String cCode;
    private String cName;
    private String phone;
    private String otherTel;
    private long closeTime;
    private String reqMin;
    private String reqMax;
    private int cStatus;
    private int cType;
    private long addTime;
    private String endTime;
    /**
     * Starts at -1 rather than the int default 0, so an instance whose setType was never called
     * reads back -1.
     */
    private int type = -1;
    /**
     * Starts as true, so isClose() reports true until setClose(false) is called.
     */
    private boolean isClose = true;


    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    private long relationId;


    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public int getcStatus() {
        return cStatus;
    }

    public void setcStatus(int cStatus) {
        this.cStatus = cStatus;
    }

    public long getCId() {
        return cId;
    }

    public void setCId(long cId) {
        this.cId = cId;
    }

    public String getCCode() {
        return cCode;
    }

    public void setCCode(String cCode) {
        this.cCode = cCode;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOtherTel() {
        return otherTel;
    }

    public void setOtherTel(String otherTel) {
        this.otherTel = otherTel;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    /**
     * Returns "" when the stored value is exactly "-1" and the stored string otherwise; for
     * example "-1" gives "" and "20" gives "20". setReqMin must have stored a non-null value
     * first, since equals is called on the field.
     */
    public String getReqMin() {
        return reqMin.equals("-1") ? "" : reqMin;
    }

    public void setReqMin(String reqMin) {
        this.reqMin = reqMin;
    }

    /**
     * Uses the same "-1" to "" mapping as getReqMin and has the same need for a non-null stored
     * value.
     */
    public String getReqMax() {
        return reqMax.equals("-1") ? "" : reqMax;
    }

    public void setReqMax(String reqMax) {
        this.reqMax = reqMax;
    }

    public int getCType() {
        return cType;
    }

    public void setCType(int cType) {
        this.cType = cType;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
