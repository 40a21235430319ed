/*
 * Mutable Serializable bean carrying a customer to be saved: personal and company details,
 * contacts, industry codes, channel data, demand details and an id. Fields are written by setters
 * in any order. Only sex, industryNew and cardImageUrl have getters, so the other fields cannot be
 * read back through this class. The nested contacts list and demand object are stored by
 * reference.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ReqSaveCustomer implements Serializable {
    /**
     * Boxed, so getSex returns null when sex is unset, and unboxing that result throws
     * NullPointerException.
     */
    private Integer sex;
    private Integer subChannel;
    /**
     * industryNew is a String while industry is an Integer; the two are set separately and are
     * never reconciled here.
     */
    private String industryNew;
    private String code;
    private String allocId;
    private String cardImageUrl;
    private String name;
    /**
     * Stored by reference, so the list passed to setCustomerContacts is kept as is and later
     * changes to it show in the bean.
     */
    private List<CustomerContract> customerContacts;
    private String idCard;
    private String company;
    private String companyAddress;
    private String position;
    private String carNo;
    private String email;
    private Integer industry;
    private ReqCustomerDemand customerNeeds;
    /**
     * channel and inputType are primitives that read 0 until set, whereas subChannel is boxed and
     * stays null.
     */
    private int channel;
    private String remarks;
    private String id;
    private int inputType;

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setSubChannel(Integer subChannel) {
        this.subChannel = subChannel;
    }

    public String getIndustryNew() {
        return industryNew;
    }

    public void setIndustryNew(String industryNew) {
        this.industryNew = industryNew;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAllocId(String allocId) {
        this.allocId = allocId;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCustomerContacts(List<CustomerContract> customerContacts) {
        this.customerContacts = customerContacts;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIndustry(Integer industry) {
        this.industry = industry;
    }

    public void setCustomerNeeds(ReqCustomerDemand customerNeeds) {
        this.customerNeeds = customerNeeds;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
}
