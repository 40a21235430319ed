/*
 * Serializable customer record with identity, contact, company, industry, channel and tag fields,
 * exposed through getters. The boxed Integers status, sex, ifRecommentShow, parentIndustry,
 * industry and channel can each be null, while referCustomerType is a primitive int that reads 0
 * when absent.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class CustomerDetail implements Serializable {
    private Integer status;
    private String id;
    private String company;
    private String code;
    private String name;
    private int referCustomerType;
    /**
     * Contacts as CustomerContract entries; null unless assigned.
     */
    private List<CustomerContract> customerContacts;
    private Integer sex;
    private String createDate;
    private String industryName;
    private List<String> tagFlagList;
    private Integer ifRecommentShow;
    private String channelName;
    private String companyAddress;
    private String email;
    private String idCard;
    private String position;
    private String carNo;
    private String remarks;
    /**
     * Industry is held four ways: industryName and industryNew as strings, and industry and
     * parentIndustry as boxed numbers.
     */
    private String industryNew;
    private Integer parentIndustry;
    private Integer industry;
    private Integer channel;

    public Integer getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getCompany() {
        return company;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Primitive, so an unset value and an explicit 0 look the same.
     */
    public int getReferCustomerType() {
        return referCustomerType;
    }

    public List<CustomerContract> getCustomerContacts() {
        return customerContacts;
    }

    public Integer getSex() {
        return sex;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getIndustryName() {
        return industryName;
    }

    /**
     * The only mutator in the class; it leaves the numeric industry and parentIndustry values
     * untouched.
     */
    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public List<String> getTagFlagList() {
        return tagFlagList;
    }

    public Integer getIfRecommentShow() {
        return ifRecommentShow;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getEmail() {
        return email;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPosition() {
        return position;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getIndustryNew() {
        return industryNew;
    }

    public Integer getParentIndustry() {
        return parentIndustry;
    }

    public Integer getIndustry() {
        return industry;
    }

    public Integer getChannel() {
        return channel;
    }
}
