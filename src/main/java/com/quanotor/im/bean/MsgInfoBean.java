/*
 * Serializable holder of ten string fields, each read and written through a matching getter and
 * setter. Nothing is validated or converted, so any value, including null, is stored and returned
 * exactly as given. Instances can be passed between components through standard Java
 * serialization.
 */
package com.quanotor.im.bean;

import java.io.Serializable;

/**
 * des: 发送的消息所用的data属性
 */
public class MsgInfoBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored or transmitted instances readable after recompilation,
     * provided field changes stay compatible. Changing this value makes earlier serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = -6835195660947938057L;

    private String userId;
    private String userAccId;
    private String userName;
    private String userPhone;
    private String userSourceId;
    private String userSourceImg;
    private String userSourceDetail;
    private String userDraft;
    /**
     * Kept as a String rather than a boolean, so producers and consumers must agree on its text
     * form. This class never parses or checks the value.
     */
    private String isFirst;
    private String userSourceFrom;

    /**
     * Every accessor below is a direct field read or write with no defaulting. An unset field
     * comes back as null.
     */
    public String getUserSourceFrom() {
        return userSourceFrom;
    }

    public void setUserSourceFrom(String userSourceFrom) {
        this.userSourceFrom = userSourceFrom;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAccId() {
        return userAccId;
    }

    public void setUserAccId(String userAccId) {
        this.userAccId = userAccId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserSourceId() {
        return userSourceId;
    }

    public void setUserSourceId(String userSourceId) {
        this.userSourceId = userSourceId;
    }

    public String getUserSourceImg() {
        return userSourceImg;
    }

    public void setUserSourceImg(String userSourceImg) {
        this.userSourceImg = userSourceImg;
    }

    public String getUserSourceDetail() {
        return userSourceDetail;
    }

    public void setUserSourceDetail(String userSourceDetail) {
        this.userSourceDetail = userSourceDetail;
    }

    public String getUserDraft() {
        return userDraft;
    }

    public void setUserDraft(String userDraft) {
        this.userDraft = userDraft;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }
}
