/*
 * Mutable Serializable bean collecting the data saved for one property: supporting and delegation
 * details, owner and user lists, address and map position, category, source, title, images and
 * remarks. Each field is private and written only by its setter. Many fields also have getters,
 * but several, such as owner infos, images and description, cannot be read back through this
 * class. Nested objects and lists are stored by reference, so later changes the caller makes to a
 * passed list or object show through in the bean.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReqPropertySave implements Serializable {
    private HouseSupportingInfo houseSupportingInfo;
    /**
     * Boxed, so getLeaseSaleType returns null until it is set, and unboxing that result throws
     * NullPointerException.
     */
    private Integer leaseSaleType;
    /**
     * Primitive int that reads 0 until setOwnerCheckRange is called; there is no getter for it.
     */
    private int ownerCheckRange;
    private HouseDelegationInfo houseDelegationInfo;
    private List<OwnerInfo> ownerInfos;
    /**
     * Two separate lists of the same PropertyUser type; nothing here stops one user from appearing
     * in both.
     */
    private List<PropertyUser> belongsUserList;
    private List<PropertyUser> knowUserList;
    private String addressName;
    private String address;
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * Coordinates are kept as Strings, not numbers, so no parsing or range check happens when they
     * are set, and an empty or malformed value is stored as given.
     */
    private String longitude;
    private String latitude;
    private Integer houseCategory;
    private String businessCircleName;
    private String businessCircleCode;
    /**
     * Boxed Long, so a fresh instance carries a null id, and any value set is kept as is.
     */
    private Long id;
    private Integer structure;
    /**
     * Primitive, so sourceType reads 0 before setSourceType is called. sourceTypeOther is a
     * separate free-text String and is neither cleared nor checked when sourceType changes.
     */
    private int sourceType;
    private String sourceTypeOther;
    private String houseTitle;
    /**
     * Declared as ArrayList rather than List, so these setters accept only ArrayList instances; a
     * value of another List type must first be copied into one.
     */
    private ArrayList<FactoryImages> factoryImages;
    private ArrayList<OwnerFile> ownerFileImages;
    private String description;
    private String recommendRemark;
    /**
     * Boxed status with a setter only; it stays null until setHouseStatus is called.
     */
    private Integer houseStatus;

    public HouseSupportingInfo getHouseSupportingInfo() {
        return houseSupportingInfo;
    }

    public void setHouseSupportingInfo(HouseSupportingInfo houseSupportingInfo) {
        this.houseSupportingInfo = houseSupportingInfo;
    }

    public Integer getLeaseSaleType() {
        return leaseSaleType;
    }

    public void setLeaseSaleType(Integer leaseSaleType) {
        this.leaseSaleType = leaseSaleType;
    }

    public void setOwnerCheckRange(int ownerCheckRange) {
        this.ownerCheckRange = ownerCheckRange;
    }

    public HouseDelegationInfo getHouseDelegationInfo() {
        return houseDelegationInfo;
    }

    public void setHouseDelegationInfo(HouseDelegationInfo houseDelegationInfo) {
        this.houseDelegationInfo = houseDelegationInfo;
    }

    public void setOwnerInfos(List<OwnerInfo> ownerInfos) {
        this.ownerInfos = ownerInfos;
    }

    public List<PropertyUser> getBelongsUserList() {
        return belongsUserList;
    }

    public void setBelongsUserList(List<PropertyUser> belongsUserList) {
        this.belongsUserList = belongsUserList;
    }

    public List<PropertyUser> getKnowUserList() {
        return knowUserList;
    }

    public void setKnowUserList(List<PropertyUser> knowUserList) {
        this.knowUserList = knowUserList;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public Integer getHouseCategory() {
        return houseCategory;
    }

    public void setHouseCategory(Integer houseCategory) {
        this.houseCategory = houseCategory;
    }

    public void setBusinessCircleName(String businessCircleName) {
        this.businessCircleName = businessCircleName;
    }

    public String getBusinessCircleCode() {
        return businessCircleCode;
    }

    public void setBusinessCircleCode(String businessCircleCode) {
        this.businessCircleCode = businessCircleCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStructure(Integer structure) {
        this.structure = structure;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceTypeOther(String sourceTypeOther) {
        this.sourceTypeOther = sourceTypeOther;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public void setFactoryImages(ArrayList<FactoryImages> factoryImages) {
        this.factoryImages = factoryImages;
    }

    public void setOwnerFileImages(ArrayList<OwnerFile> ownerFileImages) {
        this.ownerFileImages = ownerFileImages;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRecommendRemark(String recommendRemark) {
        this.recommendRemark = recommendRemark;
    }

    public void setHouseStatus(Integer houseStatus) {
        this.houseStatus = houseStatus;
    }
}
