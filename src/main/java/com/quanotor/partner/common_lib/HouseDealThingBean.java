/*
 * Holds one deal item as a serializable record with a number, a name and a type, read and written
 * through plain getters and setters that do no checks.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

/**
 * Until a setter runs, both int fields read 0 and the name reads null.
 */
public class HouseDealThingBean implements Serializable{
    private int dealThingNum;//编号
    private String dealThingName;//名称
    private int dealThingType;//类型
    public int getDealThingNum() {
        return dealThingNum;
    }

    public String getDealThingName() {
        return dealThingName;
    }

    public int getDealThingType() {
        return dealThingType;
    }

    public void setDealThingNum(int dealThingNum) {
        this.dealThingNum = dealThingNum;
    }

    public void setDealThingName(String dealThingName) {
        this.dealThingName = dealThingName;
    }

    public void setDealThingType(int dealThingType) {
        this.dealThingType = dealThingType;
    }
}
