/*
 * Holds one recommendation row: a relation id; status and type codes; the customer, recommender
 * and receiver names; a status text; and a boxed creation time.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResRecommendListBean implements Serializable {
    private String relationId;
    private int status;
    /**
     * type has a setter, so callers can change a loaded row's type in place. status and statusText
     * stay as loaded, so they are not updated to match.
     */
    private int type;
    private String customerName;
    private String recommendUserName;
    private String receiveUserName;
    private String statusText;
    /**
     * createDate is a boxed Long that reads null when unset, and unboxing it for formatting then
     * throws NullPointerException.
     */
    private Long createDate;

    public String getRelationId() {
        return relationId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getRecommendUserName() {
        return recommendUserName;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public String getStatusText() {
        return statusText;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setType(int type) {
        this.type = type;
    }
}
