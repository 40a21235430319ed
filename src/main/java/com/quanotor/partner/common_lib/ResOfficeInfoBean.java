/*
 * Holds every field of one office listing as serializable data: location and coordinates, size and
 * pricing, lease terms, descriptive text, status values, images, dates and the visitors who viewed
 * it. The id and most location, size, pricing, term and text fields have setters. Audit status,
 * logo, share, code, date and visitor fields have getters only. Boxed Integer and Double fields
 * are null when missing, whereas the primitive int and long fields fall back to 0. The field
 * layout follows ResLandInfoBean, but each class declares its own DateListBean.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResOfficeInfoBean implements Serializable {
    private int id;
    /**
     * houseType and the other Integer codes here are boxed, so a missing code reads as null rather
     * than 0. Unboxing a null one into an int throws NullPointerException.
     */
    private Integer houseType;
    private String auditStatus;
    private List<PublishImageBean> imageList;
    private String logo;
    private String name;
    private String address;
    /**
     * houseSize, price and totalPrice are separate nullable Doubles. Nothing here derives
     * totalPrice from the other two, so setting price or houseSize leaves totalPrice as it was.
     */
    private Double houseSize;
    private Double price;
    private Integer priceType;
    private Integer classify;
    private Integer floor;
    private Integer decorate;
    /**
     * province is an Integer but city, area and town are ints, so only a missing province reads as
     * null and the others read as 0. Each numeric value has a separate name field that its setter
     * does not update.
     */
    private Integer province;
    private String provinceName;
    private int city;
    private String cityName;
    private int area;
    private String areaName;
    private int town;
    private String townName;
    private Double totalPrice;
    /**
     * latitude and longitude are set independently. Setting only one leaves the other as it was,
     * which may still be null.
     */
    private Double latitude;
    private Double longitude;
    private String station;
    private Double constructionRatio;
    /**
     * propertyManagementFee and freeRent are Strings, so they can hold text as well as numbers and
     * need parsing before arithmetic.
     */
    private String propertyManagementFee;
    private String freeRent;
    /**
     * isDivisibility, logon, shortestType and payType are Integer codes with setters. Like the
     * other boxed codes, they are null when absent.
     */
    private Integer isDivisibility;
    private Integer logon;
    private Integer shortestType;
    private Integer payType;
    private String sellingPoint;
    private String description;
    private String title;
    /**
     * shareUrl, code, createDate, regionText, sellingPointValue and reason have no setters.
     * createDate is a String here, unlike the long refreshDate and serverDate.
     */
    private String shareUrl;
    private String code;
    private String createDate;
    private String regionText;
    /**
     * Stored apart from sellingPoint, so setSellingPoint does not update it.
     */
    private String sellingPointValue;
    private String reason;
    private long refreshDate;
    /**
     * The list is null when absent. Each entry pairs a type string with a long expiredDate that
     * reads as 0 when missing.
     */
    private List<ResOfficeInfoBean.DateListBean> dateList;
    private long serverDate;
    /**
     * Uses the visitor entry type of ResNetWorkCustomer, which ResLandInfoBean shares, so a change
     * to that class affects both listing beans.
     */
    private List<ResNetWorkCustomer.NetWorkCustomer> visitorList;
    private String priceText;

    public int getId() {
        return id;
    }

    /**
     * Of the two listing beans, only this one has an id setter; ResLandInfoBean's id can't be set
     * this way.
     */
    public void setId(int id) {
        this.id = id;
    }

    public Integer getHouseType() {
        return houseType;
    }

    public void setHouseType(Integer houseType) {
        this.houseType = houseType;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public List<PublishImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<PublishImageBean> imageList) {
        this.imageList = imageList;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getHouseSize() {
        return houseSize;
    }

    public void setHouseSize(Double houseSize) {
        this.houseSize = houseSize;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public Integer getClassify() {
        return classify;
    }

    public void setClassify(Integer classify) {
        this.classify = classify;
    }

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public Integer getDecorate() {
        return decorate;
    }

    public void setDecorate(Integer decorate) {
        this.decorate = decorate;
    }

    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getTown() {
        return town;
    }

    public void setTown(int town) {
        this.town = town;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public Double getConstructionRatio() {
        return constructionRatio;
    }

    public void setConstructionRatio(Double constructionRatio) {
        this.constructionRatio = constructionRatio;
    }

    public String getPropertyManagementFee() {
        return propertyManagementFee;
    }

    public void setPropertyManagementFee(String propertyManagementFee) {
        this.propertyManagementFee = propertyManagementFee;
    }

    public String getFreeRent() {
        return freeRent;
    }

    public void setFreeRent(String freeRent) {
        this.freeRent = freeRent;
    }

    public Integer getIsDivisibility() {
        return isDivisibility;
    }

    public void setIsDivisibility(Integer isDivisibility) {
        this.isDivisibility = isDivisibility;
    }

    public Integer getLogon() {
        return logon;
    }

    public void setLogon(Integer logon) {
        this.logon = logon;
    }

    public Integer getShortestType() {
        return shortestType;
    }

    public void setShortestType(Integer shortestType) {
        this.shortestType = shortestType;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCode() {
        return code;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getRegionText() {
        return regionText;
    }

    public String getSellingPointValue() {
        return sellingPointValue;
    }

    public String getReason() {
        return reason;
    }

    public long getRefreshDate() {
        return refreshDate;
    }

    public List<ResOfficeInfoBean.DateListBean> getDateList() {
        return dateList;
    }

    public long getServerDate() {
        return serverDate;
    }

    public List<ResNetWorkCustomer.NetWorkCustomer> getVisitorList() {
        return visitorList;
    }

    public String getPriceText() {
        return priceText;
    }

    /**
     * Has the same two fields as ResLandInfoBean.DateListBean but is a separate type, so entries
     * of one can't be placed in a list of the other.
     */
    public static class DateListBean implements Serializable {
        private String type;
        private long expiredDate;

        public String getType() {
            return type;
        }

        public long getExpiredDate() {
            return expiredDate;
        }
    }
}
