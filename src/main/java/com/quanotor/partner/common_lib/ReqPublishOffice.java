/*
 * Holds a listing's location codes and names, size, price, fees, floors, decoration, type and
 * images, and turns several int codes into display text. Plain setters fill the fields.
 * getRankString, getPropertyFeeForString and the getStringFor… methods map codes or numbers to
 * Chinese labels and return an empty string for any code they do not know. getDescription and
 * getHouseMating turn null into an empty string. Int fields default to 0, and 0 is a real code for
 * decoration, office type, property-fee inclusion and divisibility, so an object whose fields were
 * never set still shows the first label of each.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ReqPublishOffice implements Serializable{

    private String districtCode;//区Code
    private String featureTagName;//区属性名
    private String businessCircleName;//商圈名
    /**
     * houseId is a primitive long, so an unset id reads as 0.
     */
    private long houseId;
    private int decorateDegree;
    private String floorNumber;
    private String floorTotalNumber;
    private String description;
    private int officeType;
    private int isInPropertyFee;
    /**
     * propertyFee is a double, but the string form of it drops the fraction.
     */
    private double propertyFee;
    private String propertyCompany;
    private int isDivisibility;

    private String houseMating;
    private String featureTag;
    private String businessCircleCode;
    private String title;
    private int houseType;  //楼盘类型1.商铺 2.写字楼
    private long province;//省code
    private long city;//市code
    private long area;//区域code
    private long town;//街道code
    private double houseSize;//面积
    private double price;
    private int status;
    private String logo;
    /**
     * The list is stored and returned by reference, with no copy, and is null until set.
     */
    private List<String> imageList;
    private int priceType;
    private int rank;
    private String name;
    private String address;


    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /** The office grade as the rank picker shows it: 1 甲, 2 乙, 3 丙; "" when none is chosen. */
    public String getRankString() {
        return rank == 1 ? "甲" : (rank == 2 ? "乙" : (rank == 3 ? "丙" : ""));
    }

    /**
     * name and address can be set, but no method in this class reads them back.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getFeatureTagName() {
        return featureTagName;
    }

    public void setFeatureTagName(String featureTagName) {
        this.featureTagName = featureTagName;
    }

    public String getBusinessCircleName() {
        return businessCircleName;
    }

    public void setBusinessCircleName(String businessCircleName) {
        this.businessCircleName = businessCircleName;
    }

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public int getDecorateDegree() {
        return decorateDegree;
    }

    public void setDecorateDegree(int decorateDegree) {
        this.decorateDegree = decorateDegree;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getFloorTotalNumber() {
        return floorTotalNumber;
    }

    public void setFloorTotalNumber(String floorTotalNumber) {
        this.floorTotalNumber = floorTotalNumber;
    }

    /**
     * Returns an empty string instead of null, so callers can display the text or join it to other
     * strings without a null check.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOfficeType() {
        return officeType;
    }

    public void setOfficeType(int officeType) {
        this.officeType = officeType;
    }

    public int getIsInPropertyFee() {
        return isInPropertyFee;
    }

    public void setIsInPropertyFee(int isInPropertyFee) {
        this.isInPropertyFee = isInPropertyFee;
    }

    public double getPropertyFee() {
        return propertyFee;
    }

    /**
     * A zero or negative fee gives an empty string. A positive fee is cut toward zero rather than
     * rounded, so 12.9 gives "12" and 0.5 gives "0".
     */
    public String getPropertyFeeForString() {
        return propertyFee <= 0 ? "" : (Double.valueOf(propertyFee).intValue()) + "";
    }

    public void setPropertyFee(double propertyFee) {
        this.propertyFee = propertyFee;
    }

    public String getPropertyCompany() {
        return propertyCompany;
    }

    public void setPropertyCompany(String propertyCompany) {
        this.propertyCompany = propertyCompany;
    }

    public int getIsDivisibility() {
        return isDivisibility;
    }

    public void setIsDivisibility(int isDivisibility) {
        this.isDivisibility = isDivisibility;
    }

    /**
     * Like getDescription, this turns a null value into an empty string.
     */
    public String getHouseMating() {
        return houseMating == null ? "" : houseMating;
    }

    public void setHouseMating(String houseMating) {
        this.houseMating = houseMating;
    }

    public String getFeatureTag() {
        return featureTag;
    }

    public void setFeatureTag(String featureTag) {
        this.featureTag = featureTag;
    }

    public String getBusinessCircleCode() {
        return businessCircleCode;
    }

    public void setBusinessCircleCode(String businessCircleCode) {
        this.businessCircleCode = businessCircleCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public long getProvince() {
        return province;
    }

    public void setProvince(long province) {
        this.province = province;
    }

    public long getCity() {
        return city;
    }

    public void setCity(long city) {
        this.city = city;
    }

    public long getArea() {
        return area;
    }

    public void setArea(long area) {
        this.area = area;
    }

    public long getTown() {
        return town;
    }

    public void setTown(long town) {
        this.town = town;
    }

    public double getHouseSize() {
        return houseSize;
    }

    public void setHouseSize(double houseSize) {
        this.houseSize = houseSize;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Code 0 maps to 精装修, 1 to 简装修 and 2 to 毛坯, and any other value gives an empty string. Because
     * 0 has a label, a decorateDegree that was never set displays as 精装修.
     */
    public String getStringForDecorateDegree(){
        return decorateDegree == 0 ? "精装修" : (decorateDegree == 1 ? "简装修" : (decorateDegree == 2 ? "毛坯" :""));
    }

    /**
     * Codes 0 to 3 each have a label, and 4 or a negative value gives an empty string. A field
     * that was never set shows 纯写字楼.
     */
    public String getStringForOfficeType(){
        return officeType == 0 ? "纯写字楼" : (officeType == 1 ? "商住楼" : (officeType ==2 ? "商业综合体楼" : (officeType == 3 ? "酒店写字楼" : "")));
    }

    /**
     * Here 0 maps to 是 and 1 to 否, so code that sets isInPropertyFee must pass 0 for yes. Any
     * other value gives an empty string.
     */
    public String getStringForIsInPropertyFee(){
        return isInPropertyFee == 0 ? "是" : (isInPropertyFee == 1 ? "否" :"");
    }

    /**
     * A price of zero or less shows 面议. Otherwise the price is cut to an int, and houseType alone,
     * not priceType, picks the unit. For example, 85.9 with houseType 1 gives "85元/㎡.月", and with
     * houseType 2 gives "85元/㎡".
     */
    public String getStringForPrice(){
        return price<=0 ? "面议" : (houseType == 1 ? (Double.valueOf(price).intValue() + "元/㎡.月") : (Double.valueOf(price).intValue()+ "元/㎡"));
    }

    /**
     * Code 0 maps to 可分割 and 1 to 不可分割, and any other value gives an empty string. An unset field
     * therefore reads 可分割.
     */
    public String getStringForIsDevisibility(){
        return isDivisibility == 0 ? "可分割" : (isDivisibility == 1 ? "不可分割" : "");
    }

    /**
     * Joins the two floor strings exactly as stored. A field never set appears as the text null:
     * floorNumber "3" with no total gives "第3层(共null层)".
     */
    public String getStringForFloorInfo(){
        return "第" + floorNumber + "层(共" + floorTotalNumber + "层)";
    }
}
