/*
 * Describes one customer requirement in a list: type, urgency, rental flag, a min–max range,
 * timestamps, area, industry, classification and company. It also carries a UI-only selection
 * flag. Most fields are boxed, so anything missing from the response stays null. isSelected
 * instead starts as false, so a fresh item reads as unselected.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResRequirementListBean implements Serializable {

    /**
     * id : 168df0df563b0fd9db864541854c94c5
     * type : 3
     * emergency : 1
     * rental : 1
     * reqMin : 12
     * reqMax : 12111
     * percent : 10%
     * createDate : 1531300625000
     * updateDate : 1531284333000
     * areaStr : 海南省,海口市,美兰区
     * industry :
     * industryNew :
     * matchHouse : 0
     * priceUnit : 1
     * customerClassifyStr :
     * customerClassify : 0
     * "company": "广州有限公司",
     */

    private Long id;
    private Integer type;
    private Integer emergency;
    private Integer rental;
    /**
     * These are the lower and upper bounds, e.g. 12 and 12111. Nothing here checks that reqMin is
     * not greater than reqMax.
     */
    private Double reqMin;
    private Double reqMax;
    private String createUser;
    /**
     * Kept as text with its sign, e.g. 10%, so it is shown as given rather than computed from a
     * number.
     */
    private String percent;
    /**
     * Epoch milliseconds, e.g. 1531300625000. The value is boxed, so a missing time is null rather
     * than 0.
     */
    private Long createDate;
    private Long updateDate;
    /**
     * The sample holds comma-separated region names, and they are kept as one string without
     * splitting.
     */
    private String areaStr;
    private String industry;
    private String industryNew;
    private Integer matchHouse;
    private Integer priceUnit;
    private String customerClassifyStr;
    private Integer customerClassify;
    private String company;
    /**
     * This is UI selection state that is not filled from the sample fields. It starts as false, so
     * getSelected returns null only after setSelected(null).
     */
    private Boolean isSelected = false;

    /**
     * Named getSelected rather than getIsSelected, so the property name seen through the accessors
     * differs from the field name.
     */
    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getEmergency() {
        return emergency;
    }

    public void setEmergency(Integer emergency) {
        this.emergency = emergency;
    }

    public Integer getRental() {
        return rental;
    }

    public void setRental(Integer rental) {
        this.rental = rental;
    }

    public Double getReqMin() {
        return reqMin;
    }

    public void setReqMin(Double reqMin) {
        this.reqMin = reqMin;
    }

    public Double getReqMax() {
        return reqMax;
    }

    public void setReqMax(Double reqMax) {
        this.reqMax = reqMax;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public String getAreaStr() {
        return areaStr;
    }

    public void setAreaStr(String areaStr) {
        this.areaStr = areaStr;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIndustryNew() {
        return industryNew;
    }

    public void setIndustryNew(String industryNew) {
        this.industryNew = industryNew;
    }

    public Integer getMatchHouse() {
        return matchHouse;
    }

    public void setMatchHouse(Integer matchHouse) {
        this.matchHouse = matchHouse;
    }

    public Integer getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(Integer priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getCustomerClassifyStr() {
        return customerClassifyStr;
    }

    public void setCustomerClassifyStr(String customerClassifyStr) {
        this.customerClassifyStr = customerClassifyStr;
    }

    public Integer getCustomerClassify() {
        return customerClassify;
    }

    public void setCustomerClassify(Integer customerClassify) {
        this.customerClassify = customerClassify;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
