/*
 * Holds one customer demand record as nullable fields and moves it between Android components
 * through Parcel. writeToParcel writes every field in a fixed sequence, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence, so the two must
 * always be edited together. Boxed numbers go through writeValue and readValue so that null
 * survives the round trip, and strings go through writeString and readString. The nested demand
 * list goes through the typed-list calls of ChooseDemandBean. getTypeText is the only method with
 * logic; it turns the numeric type into a display label.
 */
package com.quanotor.partner.common_lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReqCustomerDemand implements Parcelable {

    /**
     * Identifier kept as text; it is written first in the parcel, so it is also the first value
     * read back.
     */
    private String id;
    /**
     * Category code; getTypeText gives a label only for 0 to 4 and returns null for any other
     * value or for null.
     */
    private Integer type;
    private String customerId;
    private Integer emergency;
    private Integer rental;
    /**
     * Price bounds are kept as text, so nothing here parses them or checks that the minimum is not
     * above the maximum.
     */
    private String  priceMin;
    private String  priceMax;
    private Integer priceUnit;
    private Integer propertyType; // 产权
    private Integer customerType;
    private String  otherCustomerType;
    private String  company; // 单位
    /**
     * Both time values are boxed Long, so an unset one stays null and writeValue carries it
     * through the parcel as null.
     */
    private Long    moveDate;
    private Long    closeTime;
    private String  oldAddr; // 旧地址
    private String  oldArea; // 旧面积
    private Integer reasonType;
    private String  reason;

    private String moveReason; // 动因

    private Integer originInfo;
    private String  commType;

    private String  intention;
    private String  reqMin;
    private String  reqMax;
    private String  remarks;


    /**
     * Nested demand entries, parcelled with writeTypedList, so each element must be a
     * ChooseDemandBean; a null list comes back as null rather than as an empty list.
     */
    private List<ChooseDemandBean> customerDemands;
    /**
     * otherCity travels as a boxed Integer, while its code and name are separate strings; nothing
     * here keeps the three consistent.
     */
    private Integer                otherCity;
    private String                 otherCityCode;
    private String                 otherCityName;
    private String                 plannUsed;
    private String                 investBudget;
    private Integer                needFloor;
    private Integer                decorateDegree;
    /**
     * Area bounds are integers, unlike the text price bounds, and neither pair is range-checked.
     */
    private Integer                dormAreaMin;
    private Integer                dormAreaMax;
    private Integer                structure;

    private String high;
    private String floor;
    private String electricity;

    private String familiarity;
    private String yearProduction;
    private String yearTaxation;
    /**
     * Last value in the parcel sequence; a field added after it must be written and read after it
     * too.
     */
    private Integer customerClassify;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Maps the type code to its label. A null type returns null before the switch, because
     * switching on a null Integer would throw NullPointerException while unboxing. For example,
     * type 1 returns the second label, and type 7 falls to default and returns null.
     */
    public String getTypeText() {
        if (type == null) {
            return null;
        }
        switch (type) {
            /*   0: 厂房 1: 写字楼 2:土地 3: 宅/铺/寓等 4: 协同产业招商*/
            case 0:
                return "厂房";
            case 1:
                return "写字楼";
            case 2:
                return "土地";
            case 3:
                return "宅/铺/寓等";
            case 4:
                return "协同产业招商";
            default:
                return null;
        }
    }

    /**
     * Any value is accepted; codes outside 0 to 4 just make getTypeText return null.
     */
    public void setType(Integer type) {
        this.type = type;
    }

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

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it also change
     * this request.
     */
    public List<ChooseDemandBean> getCustomerDemands() {
        return customerDemands;
    }

    /**
     * Keeps the caller's list reference; later changes by the caller are seen here and in the next
     * writeToParcel.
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

    public Integer getCustomerClassify() {
        return customerClassify;
    }

    public void setCustomerClassify(Integer customerClassify) {
        this.customerClassify = customerClassify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // writeValue tags each boxed value with its type, so a null Integer or Long round-trips as
        // null instead of throwing on unboxing as writeInt would.
        dest.writeValue(this.type);
        dest.writeString(this.customerId);
        dest.writeValue(this.emergency);
        dest.writeValue(this.rental);
        dest.writeString(this.priceMin);
        dest.writeString(this.priceMax);
        dest.writeValue(this.propertyType);
        dest.writeValue(this.customerType);
        dest.writeString(this.otherCustomerType);
        dest.writeString(this.commType);
        dest.writeString(this.reqMin);
        dest.writeString(this.reqMax);
        // Writes the list length followed by each element through its own writeToParcel; on the
        // read side it is paired with createTypedArrayList using ChooseDemandBean.CREATOR.
        dest.writeTypedList(this.customerDemands);
        dest.writeValue(this.otherCity);
        dest.writeString(this.otherCityCode);
        dest.writeString(this.otherCityName);
        dest.writeString(this.plannUsed);
        dest.writeString(this.investBudget);
        dest.writeValue(this.needFloor);
        dest.writeValue(this.decorateDegree);
        dest.writeValue(this.dormAreaMin);
        dest.writeValue(this.dormAreaMax);
        dest.writeValue(this.structure);
        dest.writeString(this.high);
        dest.writeString(this.floor);
        dest.writeString(this.electricity);
        dest.writeString(this.familiarity);
        dest.writeString(this.yearProduction);
        dest.writeString(this.yearTaxation);
        // The two Long values, closeTime and moveDate, are read back with Long's class loader and
        // cast to Long, matching what is written here.
        dest.writeValue(this.closeTime);
        dest.writeValue(this.reasonType);
        dest.writeValue(this.moveDate);
        dest.writeString(this.oldAddr);
        dest.writeString(this.oldArea);
        dest.writeString(this.moveReason);
        dest.writeString(this.reason);
        dest.writeValue(this.originInfo);
        dest.writeString(this.remarks);
        dest.writeString(this.company);
        dest.writeValue(this.priceUnit);
        dest.writeString(this.intention);
        dest.writeValue(this.customerClassify);
    }

    /**
     * No-argument constructor for building a request field by field through the setters; every
     * field starts null.
     */
    public ReqCustomerDemand() {
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel; it is protected, so outside
     * code reaches it through CREATOR.
     */
    protected ReqCustomerDemand(Parcel in) {
        this.id = in.readString();
        // readValue returns Object, hence the cast; the class loader lets Parcel resolve the
        // tagged type, and a written null comes back as null.
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.customerId = in.readString();
        this.emergency = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rental = (Integer) in.readValue(Integer.class.getClassLoader());
        this.priceMin = in.readString();
        this.priceMax = in.readString();
        this.propertyType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.customerType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.otherCustomerType = in.readString();
        this.commType = in.readString();
        this.reqMin = in.readString();
        this.reqMax = in.readString();
        // Builds a new ArrayList from the elements written by writeTypedList, with one
        // createFromParcel call per element.
        this.customerDemands = in.createTypedArrayList(ChooseDemandBean.CREATOR);
        this.otherCity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.otherCityCode = in.readString();
        this.otherCityName = in.readString();
        this.plannUsed = in.readString();
        this.investBudget = in.readString();
        this.needFloor = (Integer) in.readValue(Integer.class.getClassLoader());
        this.decorateDegree = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dormAreaMin = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dormAreaMax = (Integer) in.readValue(Integer.class.getClassLoader());
        this.structure = (Integer) in.readValue(Integer.class.getClassLoader());
        this.high = in.readString();
        this.floor = in.readString();
        this.electricity = in.readString();
        this.familiarity = in.readString();
        this.yearProduction = in.readString();
        this.yearTaxation = in.readString();
        this.closeTime = (Long) in.readValue(Long.class.getClassLoader());
        this.reasonType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.moveDate = (Long) in.readValue(Long.class.getClassLoader());
        this.oldAddr = in.readString();
        this.oldArea = in.readString();
        this.moveReason = in.readString();
        this.reason = in.readString();
        this.originInfo = (Integer) in.readValue(Integer.class.getClassLoader());
        this.remarks = in.readString();
        this.company = in.readString();
        this.priceUnit = (Integer) in.readValue(Integer.class.getClassLoader());
        this.intention = in.readString();
        this.customerClassify = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the class, including
     * inside arrays and typed lists.
     */
    public static final Creator<ReqCustomerDemand> CREATOR = new Creator<ReqCustomerDemand>() {
        @Override
        public ReqCustomerDemand createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the values in write order.
            return new ReqCustomerDemand(source);
        }

        @Override
        public ReqCustomerDemand[] newArray(int size) {
            return new ReqCustomerDemand[size];
        }
    };
}
