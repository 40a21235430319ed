/*
 * Form data for publishing a land listing: price, landProperty, card, remainYear, landArea,
 * location codes and names, logos, images and text. Most fields have both a getter and a setter,
 * but landId, sellingPoint and description can only be written. Boxed fields default to null when
 * unset, and primitives to 0.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ReqLandInfoBean implements Serializable {
    /**
     * Boxed choice fields such as houseType and priceUnit stay null until their setters run.
     */
    private Integer houseType;
    private Integer priceUnit;
    /**
     * Primitive, so a bean whose setLandId was never called carries 0.
     */
    private int landId;
    /**
     * Boxed price and landArea: null means not given, and no sign or range check happens here.
     */
    private Double price;
    private Integer landProperty;
    private Integer card;
    /**
     * waterMarkLogo and logo are separate strings, each with its own getter and setter.
     */
    private String waterMarkLogo;
    /**
     * province is boxed and can be null, while city, area and town are primitive ints that read 0
     * when unset. A check for a missing location must handle both forms.
     */
    private Integer province;
    private String industry;
    private String logo;
    /**
     * setImageList keeps the given list reference, so the caller and this bean share one list.
     */
    private List<PublishImageBean> imageList;
    private Integer remainYear;
    private Double landArea;
    private int area;
    private String areaName;
    /**
     * Each name sits in its own field beside its code, and setting one never updates the other.
     */
    private String provinceName;
    private int city;
    private String cityName;
    private int town;
    private String townName;
    private String sellingPoint;
    private String description;
    private String title;

    public Integer getHouseType() {
        return houseType;
    }

    public void setHouseType(Integer houseType) {
        this.houseType = houseType;
    }

    public Integer getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(Integer priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setLandId(int landId) {
        this.landId = landId;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getLandProperty() {
        return landProperty;
    }

    public void setLandProperty(Integer landProperty) {
        this.landProperty = landProperty;
    }

    public Integer getCard() {
        return card;
    }

    public void setCard(Integer card) {
        this.card = card;
    }

    public String getWaterMarkLogo() {
        return waterMarkLogo;
    }

    public void setWaterMarkLogo(String waterMarkLogo) {
        this.waterMarkLogo = waterMarkLogo;
    }

    /**
     * Returns the boxed value as stored; assigning it to an int when it is unset throws
     * NullPointerException.
     */
    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<PublishImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<PublishImageBean> imageList) {
        this.imageList = imageList;
    }

    public Integer getRemainYear() {
        return remainYear;
    }

    public void setRemainYear(Integer remainYear) {
        this.remainYear = remainYear;
    }

    public Double getLandArea() {
        return landArea;
    }

    public void setLandArea(Double landArea) {
        this.landArea = landArea;
    }

    /**
     * Returns the primitive code directly, 0 when never set.
     */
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

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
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
}
