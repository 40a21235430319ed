/*
 * Holds one customer demand record as plain fields with get/set pairs and can be written with Java
 * serialization. Nothing is computed. Every getter returns the stored value unchanged, and every
 * setter stores its argument without checks, so paired bounds such as priceMin/priceMax,
 * reqMin/reqMax and dormAreaMin/dormAreaMax may arrive out of order or null. Prices, areas and
 * budget are kept as String, codes and flags as boxed Integer, and times as boxed Long, so any of
 * them is null until set. Callers parse and validate these themselves.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

/**
 * 客户需求
 */

public class ResCustomerDemandDetail implements Serializable {
    /**
     * Fixed stream identifier, so the JVM does not derive one from the class shape. Changing it
     * makes previously serialized instances unreadable, while adding fields keeps them readable
     * with the new fields left null.
     */
    private static final long serialVersionUID = 1113250926156213731L;
    private String id;
    private String customerId;/*需求所属客户id*/

    private String oldAddr;/*原地址*/

    private String oldArea;/*原面积*/
    private String moveReason;/*外迁原因*/
    private String plannUsed;/*旧证规划用途*/
    private String investBudget;/*投资预算*/
    /**
     * Boxed Integer, so null means no level was set, and unboxing a null here into int throws
     * NullPointerException. The letter grades in the trailing note are held as integer codes whose
     * mapping is not defined in this class.
     */
    private Integer emergency; //客户等级，A，B，C，D

    /**
     * Kept as String, like reqMax. No conversion or range check happens here, so a caller
     * comparing the two bounds has to parse both and handle null or non-numeric text.
     */
    private String reqMin;// 需求面积最小值

    private Integer propertyType;
    private Integer customerType;
    /**
     * The getter returns this exact list reference, or null if nothing was set. There is no
     * fallback to an empty list, so callers must null-check before iterating.
     */
    private List<ChooseDemandBean> customerDemands;

    /**
     * priceMax and priceMin are independent strings, and setting one never adjusts the other, so
     * min ≤ max is not guaranteed.
     */
    private String priceMax;/*需求价格最大值*/
    private String priceMin;/*需求价格最小值*/
    private String reqMax; //需求面积最大值
    private String commType;/*类型*/
    /**
     * Integer flag rather than boolean, so it has a third state, null. The codes used are decided
     * by whoever fills it.
     */
    private Integer rental;/*是否接受租金*/
    private String otherCustomerType; //其他客户类型
    /**
     * Boxed Long, as is moveDate, so an unset time stays null instead of 0, and callers unboxing
     * it must check for null first.
     */
    private Long closeTime;/*关闭日期*/
    private Integer reasonType;/*具体关闭理由类型*/
    private String reason;/*具体关闭理由*/
    private Long moveDate;  /*外迁时间*/
    private String remarks;/*备注*/
    private String company;/*所属公司*/
    private Integer priceUnit;/*单价单位*/
    private String intention;/*意向*/

    private Integer originInfo;/*信息来源方式*/
    private Integer customerClassify;/*客户分类*/

    private Integer decorateDegree;/*装修程度*/
    /**
     * Boxed Integer bounds, unlike the String-typed reqMin/reqMax, so these can be compared
     * numerically once both are non-null.
     */
    private Integer dormAreaMin;/*宿舍面积最小值*/
    private Integer dormAreaMax;/*宿舍面积最大值*/
    private Integer structure;/*跨度*/
    private String high;
    private String electricity;/*电力*/
    private Integer otherCity;
    /**
     * Code and name are set by separate calls, so nothing keeps them describing the same city. The
     * same holds for investCityCode and investCityName.
     */
    private String otherCityCode;/*所属城市*/
    private String otherCityName;/*所属城市*/
    private Integer needFloor;//需要楼层
    private String investCityCode;/*投资城市code*/
    private String investCityName;/*投资城市name*/
    private String floor;
    private String familiarity;
    private String yearProduction;
    private String yearTaxation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads the type field declared further down, after its accessors. Java resolves instance
     * fields across the whole class body, so that declaration order has no effect.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /* 信息类型 */
    private Integer type;


    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    public String getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(String priceMin) {
        this.priceMin = priceMin;
    }

    public String getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(String priceMax) {
        this.priceMax = priceMax;
    }

    public Integer getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(Integer propertyType) {
        this.propertyType = propertyType;
    }

    public Integer getCustomerType() {
        return customerType;
    }

    public void setCustomerType(Integer customerType) {
        this.customerType = customerType;
    }

    public String getOtherCustomerType() {
        return otherCustomerType;
    }

    public void setOtherCustomerType(String otherCustomerType) {
        this.otherCustomerType = otherCustomerType;
    }

    public String getCommType() {
        return commType;
    }

    public void setCommType(String commType) {
        this.commType = commType;
    }

    public String getReqMin() {
        return reqMin;
    }

    public void setReqMin(String reqMin) {
        this.reqMin = reqMin;
    }

    public String getReqMax() {
        return reqMax;
    }

    public void setReqMax(String reqMax) {
        this.reqMax = reqMax;
    }

    public List<ChooseDemandBean> getCustomerDemands() {
        return customerDemands;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * getCustomerDemands.
     */
    public void setCustomerDemands(List<ChooseDemandBean> customerDemands) {
        this.customerDemands = customerDemands;
    }

    public Integer getOtherCity() {
        return otherCity;
    }

    public void setOtherCity(Integer otherCity) {
        this.otherCity = otherCity;
    }

    public String getOtherCityCode() {
        return otherCityCode;
    }

    public void setOtherCityCode(String otherCityCode) {
        this.otherCityCode = otherCityCode;
    }

    public String getOtherCityName() {
        return otherCityName;
    }

    public void setOtherCityName(String otherCityName) {
        this.otherCityName = otherCityName;
    }

    public String getPlannUsed() {
        return plannUsed;
    }

    public void setPlannUsed(String plannUsed) {
        this.plannUsed = plannUsed;
    }

    public String getInvestBudget() {
        return investBudget;
    }

    public void setInvestBudget(String investBudget) {
        this.investBudget = investBudget;
    }

    public Integer getNeedFloor() {
        return needFloor;
    }

    public void setNeedFloor(Integer needFloor) {
        this.needFloor = needFloor;
    }

    public Integer getDecorateDegree() {
        return decorateDegree;
    }

    public void setDecorateDegree(Integer decorateDegree) {
        this.decorateDegree = decorateDegree;
    }

    public Integer getDormAreaMin() {
        return dormAreaMin;
    }

    public void setDormAreaMin(Integer dormAreaMin) {
        this.dormAreaMin = dormAreaMin;
    }

    public Integer getDormAreaMax() {
        return dormAreaMax;
    }

    public void setDormAreaMax(Integer dormAreaMax) {
        this.dormAreaMax = dormAreaMax;
    }

    public Integer getStructure() {
        return structure;
    }

    public void setStructure(Integer structure) {
        this.structure = structure;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getElectricity() {
        return electricity;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public String getFamiliarity() {
        return familiarity;
    }

    public void setFamiliarity(String familiarity) {
        this.familiarity = familiarity;
    }

    public String getYearProduction() {
        return yearProduction;
    }

    public void setYearProduction(String yearProduction) {
        this.yearProduction = yearProduction;
    }

    public String getYearTaxation() {
        return yearTaxation;
    }

    public void setYearTaxation(String yearTaxation) {
        this.yearTaxation = yearTaxation;
    }

    public Long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(Long closeTime) {
        this.closeTime = closeTime;
    }

    public Integer getReasonType() {
        return reasonType;
    }

    public void setReasonType(Integer reasonType) {
        this.reasonType = reasonType;
    }

    public Long getMoveDate() {
        return moveDate;
    }

    public void setMoveDate(Long moveDate) {
        this.moveDate = moveDate;
    }

    public String getOldAddr() {
        return oldAddr;
    }

    public void setOldAddr(String oldAddr) {
        this.oldAddr = oldAddr;
    }

    public String getOldArea() {
        return oldArea;
    }

    public void setOldArea(String oldArea) {
        this.oldArea = oldArea;
    }

    public String getMoveReason() {
        return moveReason;
    }

    public void setMoveReason(String moveReason) {
        this.moveReason = moveReason;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Integer getOriginInfo() {
        return originInfo;
    }

    public void setOriginInfo(Integer originInfo) {
        this.originInfo = originInfo;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Integer getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(Integer priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getIntention() {
        return intention;
    }

    public void setIntention(String intention) {
        this.intention = intention;
    }

    public String getInvestCityCode() {
        return investCityCode;
    }

    public void setInvestCityCode(String investCityCode) {
        this.investCityCode = investCityCode;
    }

    public String getInvestCityName() {
        return investCityName;
    }

    public void setInvestCityName(String investCityName) {
        this.investCityName = investCityName;
    }

    public Integer getCustomerClassify() {
        return customerClassify;
    }

    public void setCustomerClassify(Integer customerClassify) {
        this.customerClassify = customerClassify;
    }
}
