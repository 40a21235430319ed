/*
 * Holds the data of one house record as a mutable bean that Java serialization writes out whole.
 * Callers fill it one field at a time through the setters. No method checks, converts or links one
 * field to another, so any mix of set and unset values is kept as it is. Sizes, price and
 * dimensions are held as text, the type, status and option values as ints, and the region values
 * as longs.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

/**
 * A field that is never set keeps its default: null for each String and for the list, and 0 for
 * each int and long. An unset houseType therefore looks the same to a reader as one set to 0.
 */
public class ReqSaveHouse implements Serializable {
    private String houseId;
    /**
     * Size and price keep the caller's text. Nothing here parses them, so a value of 120.5 stays
     * the string "120.5" and reaches the receiver in that form.
     */
    private String houseSize;
    private String newPrice;
    private int houseType;
    private String description;
    /**
     * Length and width are separate strings. No method derives houseSize from them, so the caller
     * must set all three, and the three may disagree.
     */
    private String len;
    private String wide;
    private String workSize;
    private String dormitorySize;
    private String workShopSize;
    private String powerDistribution;
    private int dinner;
    private String elevator;
    private String weight;
    private int firefighting;
    private int specialIndustry;
    private int status;
    private List<String> imageList;
    private int floor;
    private String title;
    private int structure;
    private int conditions;
    private String logo;
    /**
     * The four region fields are independent longs. Nothing checks that town lies within city or
     * city within province, and any region left unset reads as 0.
     */
    private long province;
    private long area;
    private long city;
    private long town;
    private String townName;

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseSize() {
        return houseSize;
    }

    public void setHouseSize(String houseSize) {
        this.houseSize = houseSize;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public String getWide() {
        return wide;
    }

    public void setWide(String wide) {
        this.wide = wide;
    }

    public String getWorkSize() {
        return workSize;
    }

    public void setWorkSize(String workSize) {
        this.workSize = workSize;
    }

    public String getDormitorySize() {
        return dormitorySize;
    }

    public void setDormitorySize(String dormitorySize) {
        this.dormitorySize = dormitorySize;
    }

    public String getWorkShopSize() {
        return workShopSize;
    }

    public void setWorkShopSize(String workShopSize) {
        this.workShopSize = workShopSize;
    }

    public String getPowerDistribution() {
        return powerDistribution;
    }

    public void setPowerDistribution(String powerDistribution) {
        this.powerDistribution = powerDistribution;
    }

    public int getDinner() {
        return dinner;
    }

    public void setDinner(int dinner) {
        this.dinner = dinner;
    }

    public String getElevator() {
        return elevator;
    }

    public void setElevator(String elevator) {
        this.elevator = elevator;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getFirefighting() {
        return firefighting;
    }

    public void setFirefighting(int firefighting) {
        this.firefighting = firefighting;
    }

    public int getSpecialIndustry() {
        return specialIndustry;
    }

    public void setSpecialIndustry(int specialIndustry) {
        this.specialIndustry = specialIndustry;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up in
     * this request. A null list is accepted and kept.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    /**
     * From here on the fields have only setters. No method in this class reads them back; they
     * leave the object through field-level serialization.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setStructure(int structure) {
        this.structure = structure;
    }

    public void setConditions(int conditions) {
        this.conditions = conditions;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setProvince(long province) {
        this.province = province;
    }

    public void setArea(long area) {
        this.area = area;
    }

    public void setCity(long city) {
        this.city = city;
    }

    public void setTown(long town) {
        this.town = town;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }
}
