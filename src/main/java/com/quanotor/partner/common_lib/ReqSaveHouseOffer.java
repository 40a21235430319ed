/*
 * Collects one house offer as a mutable bean: location in a building, map position, title, area,
 * price, owner, images and region ids. Each value is set by its own setter and stored without
 * checks. Only part of the fields have getters; the rest are read only through field-level
 * serialization.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ReqSaveHouseOffer implements Serializable {
    private int offerType;
    private String building;
    private String unit;
    private String floor;
    private int pushStatus;
    /**
     * Latitude and longitude are boxed Doubles, so they can stay null when no position is set. The
     * int fields offerType and pushStatus instead fall back to 0.
     */
    private Double latitude;
    private Double longitude;
    private String addressName;
    private String title;
    private String offerArea;
    private String offerPrice;
    private String spec;
    private String belongsUser;
    private String distribution;
    private List<String> imagesList;
    /**
     * The region ids are strings and are checked neither against each other nor against address or
     * addressName.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    private String address;

    public int getOfferType() {
        return offerType;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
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

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    /**
     * The setters from here on have no matching getters. offerArea and offerPrice are kept as raw
     * text.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setOfferArea(String offerArea) {
        this.offerArea = offerArea;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setBelongsUser(String belongsUser) {
        this.belongsUser = belongsUser;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    /**
     * Keeps a reference to the caller's list, so later edits to that list change the images this
     * request carries.
     */
    public void setImagesList(List<String> imagesList) {
        this.imagesList = imagesList;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
