/*
 * Holds the input for checking a recommendation operation: recommender id, needs id, a customer
 * id, the recommender's role and a list of customer phone numbers. The class has no constructor,
 * so every value is null until set, and the phone list is stored by reference.
 */
package com.quanotor.partner.common_lib;

import java.util.List;

public class ReqRecommendOperationCheck {
    // 新增操作 需要传入的
    private String userId; //推荐人id
    private String needsId; //需求id
    private String customerId; //推荐人需求设置里面 特定人群 点击确定  获取选中的客户

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNeedsId() {
        return needsId;
    }

    public void setNeedsId(String needsId) {
        this.needsId = needsId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Integer getReferrerType() {
        return referrerType;
    }

    public void setReferrerType(Integer referrerType) {
        this.referrerType = referrerType;
    }

    public List<String> getCustomerPhones() {
        return customerPhones;
    }

    public void setCustomerPhones(List<String> customerPhones) {
        this.customerPhones = customerPhones;
    }

    /**
     * Declared after the accessors that use them, which Java allows because field order in a class
     * body does not limit access from methods.
     */
    private Integer referrerType; //	Integer		(必填）推荐人角色:1-客户池 2-门店经纪人
    private List<String> customerPhones; //手机号集合


}
