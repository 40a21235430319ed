/*
 * Holds every field of one land listing as serializable data: location, size and price,
 * descriptive text, status values, images, dates and the visitors who viewed it. Most descriptive
 * and location fields have setters. The id, audit status, share, code, date and visitor fields
 * have getters only. Boxed Integer and Double fields are null when a value is missing, whereas the
 * primitive int and long fields fall back to 0.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResLandInfoBean implements Serializable {
    private int id;
    private String industry;
    /**
     * Boxed so that a missing code reads as null. As an int it would read as 0, which could not be
     * told apart from a real 0.
     */
    private Integer houseType;
    private String auditStatus;
    private List<PublishImageBean> imageList;
    private String logo;
    /**
     * landArea and price are nullable Doubles. Unboxing either in arithmetic throws
     * NullPointerException when it is null.
     */
    private Double landArea;
    private Double price;
    private Integer priceUnit;
    private Integer remainYear;
    private Integer landProperty;
    private Integer card;
    /**
     * province is an Integer while city, area and town are ints, so a missing province is null but
     * a missing city, area or town reads as 0. Each numeric value has a separate name field that
     * is set on its own, so changing one does not update the other.
     */
    private Integer province;
    private String provinceName;
    private int city;
    private String cityName;
    private int area;
    private String areaName;
    private int town;
    private String townName;
    /**
     * Can be set through setWaterMarkLogo, but this class offers no getter for it.
     */
    private String waterMarkLogo;
    private String title;
    private String description;
    private String sellingPoint;
    /**
     * landId is stored apart from id and has no setter; it is null when absent, while id reads as
     * 0.
     */
    private Integer landId;
    private String shareUrl;
    private String code;
    private String createDate;
    private String regionText;
    /**
     * industryValue and sellingPointValue are separate from industry and sellingPoint. setIndustry
     * and setSellingPoint do not touch them.
     */
    private String industryValue;
    private String sellingPointValue;
    private String reason;
    /**
     * refreshDate and serverDate are primitive longs, so an absent value reads as 0 rather than
     * null.
     */
    private long refreshDate;
    /**
     * The list can be null if it was never filled. Each entry pairs a type string with an
     * expiredDate.
     */
    private List<ResLandInfoBean.DateListBean> dateList;
    private long serverDate;
    /**
     * Reuses the visitor entry type of ResNetWorkCustomer, so a change to that class changes what
     * this list holds.
     */
    private List<ResNetWorkCustomer.NetWorkCustomer> visitorList;
    private String priceText;

    public int getId() {
        return id;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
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

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Double getLandArea() {
        return landArea;
    }

    public void setLandArea(Double landArea) {
        this.landArea = landArea;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(Integer priceUnit) {
        this.priceUnit = priceUnit;
    }

    public Integer getRemainYear() {
        return remainYear;
    }

    public void setRemainYear(Integer remainYear) {
        this.remainYear = remainYear;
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

    public void setWaterMarkLogo(String waterMarkLogo) {
        this.waterMarkLogo = waterMarkLogo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public Integer getLandId() {
        return landId;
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

    public String getIndustryValue() {
        return industryValue;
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

    public List<ResLandInfoBean.DateListBean> getDateList() {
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
     * Entry of dateList. Both fields are read-only, and expiredDate reads as 0 when absent.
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
