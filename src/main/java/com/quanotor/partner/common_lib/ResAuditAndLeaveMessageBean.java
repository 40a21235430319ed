/*
 * Holds counts for the audit and message badges: shop audits pending, user fails, unread messages
 * and pending lease or sale approvals. It also has a title and an ID that the sample bean above
 * does not include. Every value is a string and starts null until set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

/**
 * "bean":{
 * "shopCount": 1,
 * "failCount": 0,
 * "msgCount": 0,
 * "waitCount": 0
 * }
 */
public class ResAuditAndLeaveMessageBean implements Serializable {
    /**
     * Counts are strings, so arithmetic needs parsing first. For example, Integer.parseInt("1")
     * gives 1 but throws on null or non-numeric text.
     */
    private String shopCount;   //门店待审核 数量
    private String failCount;  //用户不通过数量
    private String msgCount;  //用户未读消息数量
    private String waitCount; //用户待审批 租售申请 审核数量

    /**
     * Not among the four counts in the sample; these stay null unless set.
     */
    private String title;
    private String ID;

    public String getShopCount() {
        return shopCount;
    }

    public void setShopCount(String shopCount) {
        this.shopCount = shopCount;
    }

    public String getFailCount() {
        return failCount;
    }

    public void setFailCount(String failCount) {
        this.failCount = failCount;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getWaitCount() {
        return waitCount;
    }

    public void setWaitCount(String waitCount) {
        this.waitCount = waitCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
