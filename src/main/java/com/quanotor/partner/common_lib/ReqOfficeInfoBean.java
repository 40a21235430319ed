/*
 * Mutable Serializable bean describing one office listing: location codes and names, coordinates,
 * size and price figures, images and descriptive text. Fields are private and change only through
 * setters, and most also have a getter. A few fields, such as the two logos, description and
 * selling point, can be set but not read back here. No setter validates input or links values, so
 * a numeric location code and its matching name are stored independently and can disagree.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ReqOfficeInfoBean implements Serializable {
    /**
     * Boxed, so a fresh instance has a null id, and getId and setId pass null through unchanged.
     */
    private Integer id;
    private Integer houseType;
    private Integer priceType;
    private Integer classify;
    private Integer floor;
    private Integer decorate;
    private String waterMarkLogo;
    /**
     * Boxed like most numeric codes here, so null marks a province that has not been set.
     */
    private Integer province;
    /**
     * Longitude and latitude are separate boxed Doubles that can each be null on their own, so
     * code using the pair must check both.
     */
    private Double longitude;
    /**
     * Held by reference: setImageList stores the caller's list and getImageList returns that same
     * list, so edits made through either are visible in the bean.
     */
    private List<PublishImageBean> imageList;
    private String logo;
    private String name;
    /**
     * Boxed Doubles, so null means not given; unboxing one in arithmetic before it is set throws
     * NullPointerException.
     */
    private Double houseSize;
    private Double price;
    private Double totalPrice;
    private String address;
    private Double latitude;
    private String provinceName;
    /**
     * Unlike the boxed province, city, area and town are primitive ints that read 0 until set, so
     * an unset city cannot be told apart from a city code of 0; their getters never return null.
     */
    private int city;
    private String cityName;
    private int area;
    private String areaName;
    private int town;
    private String townName;
    /**
     * An Integer rather than a Boolean, so any int value is accepted, and null means the field has
     * not been set.
     */
    private Integer isDivisibility;
    private Integer logon;
    private Integer shortestType;
    private Integer payType;
    private String station;
    /**
     * A boxed Double with no range check, so any value, including negative or NaN, is stored as
     * given.
     */
    private Double constructionRatio;
    /**
     * Kept as free-form Strings, unlike the numeric price fields, so no format or range is
     * enforced on them.
     */
    private String propertyManagementFee;
    private String freeRent;
    private String title;
    private String description;
    private String sellingPoint;

    public Integer getHouseType() {
        return houseType;
    }

    public void setHouseType(Integer houseType) {
        this.houseType = houseType;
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

    public void setWaterMarkLogo(String waterMarkLogo) {
        this.waterMarkLogo = waterMarkLogo;
    }

    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public List<PublishImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<PublishImageBean> imageList) {
        this.imageList = imageList;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
