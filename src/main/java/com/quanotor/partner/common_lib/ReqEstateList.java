/*
 * Filter set for a paged estate list, with getters and setters for most filters and a Gson-based
 * text form. Boxed fields start as null, meaning the filter is absent, while currentPage is a
 * primitive and always has a value, 0 until set. Callers fill the filters they need, then use
 * toString to get the JSON of the whole request.
 */
package com.quanotor.partner.common_lib;

import com.google.gson.Gson;

import java.io.Serializable;

public class ReqEstateList implements Serializable {
    /**
     * Boxed so that null can mark an unset filter. With Gson's default settings a null field is
     * left out of the JSON entirely.
     */
    private Integer leaseSaleAudit;
    /**
     * Primitive, so it is always serialized; a fresh request gives "currentPage":0 in the JSON.
     */
    private int currentPage;
    /**
     * searchTitle has a setter only. Like followDate, free, currentOffice and sortFlag, it is
     * visible outside the class only in the JSON from toString.
     */
    private String searchTitle;
    private Integer houseCategory;
    /**
     * Price and area bounds are kept as strings and passed through as entered, with no parsing or
     * range check here.
     */
    private String housePriceMin;
    private String housePriceMax;
    private String houseAreaMin;
    private String houseAreaMax;
    private Integer houseStatus;
    private Integer structure;
    private Integer floorStatus;
    private Integer fitmentStatus;
    private Integer floorGrade;
    private String areaName;
    private String cityName;
    private Integer followDate;
    private Integer auditStatus;
    private Integer free;
    private Integer currentOffice;
    private Integer sortFlag;

    public Integer getLeaseSaleAudit() {
        return leaseSaleAudit;
    }

    public void setLeaseSaleAudit(Integer leaseSaleAudit) {
        this.leaseSaleAudit = leaseSaleAudit;
    }

    /**
     * Autoboxes the int field, so the result is never null.
     */
    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public Integer getHouseCategory() {
        return houseCategory;
    }

    public void setHouseCategory(Integer houseCategory) {
        this.houseCategory = houseCategory;
    }

    public String getHousePriceMin() {
        return housePriceMin;
    }

    public void setHousePriceMin(String housePriceMin) {
        this.housePriceMin = housePriceMin;
    }

    public String getHousePriceMax() {
        return housePriceMax;
    }

    public void setHousePriceMax(String housePriceMax) {
        this.housePriceMax = housePriceMax;
    }

    public String getHouseAreaMin() {
        return houseAreaMin;
    }

    public void setHouseAreaMin(String houseAreaMin) {
        this.houseAreaMin = houseAreaMin;
    }

    public String getHouseAreaMax() {
        return houseAreaMax;
    }

    public void setHouseAreaMax(String houseAreaMax) {
        this.houseAreaMax = houseAreaMax;
    }

    public Integer getHouseStatus() {
        return houseStatus;
    }

    public void setHouseStatus(Integer houseStatus) {
        this.houseStatus = houseStatus;
    }

    public Integer getStructure() {
        return structure;
    }

    public void setStructure(Integer structure) {
        this.structure = structure;
    }

    public Integer getFloorStatus() {
        return floorStatus;
    }

    public void setFloorStatus(Integer floorStatus) {
        this.floorStatus = floorStatus;
    }

    public Integer getFitmentStatus() {
        return fitmentStatus;
    }

    public void setFitmentStatus(Integer fitmentStatus) {
        this.fitmentStatus = fitmentStatus;
    }

    public Integer getFloorGrade() {
        return floorGrade;
    }

    public void setFloorGrade(Integer floorGrade) {
        this.floorGrade = floorGrade;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setFollowDate(Integer followDate) {
        this.followDate = followDate;
    }

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setFree(Integer free) {
        this.free = free;
    }

    public void setCurrentOffice(Integer currentOffice) {
        this.currentOffice = currentOffice;
    }

    public void setSortFlag(Integer sortFlag) {
        this.sortFlag = sortFlag;
    }

    /** The request as the JSON it is sent as; the list compares it with the last one it loaded. */
    @Override
    public String toString() {
        // A new Gson is built on each call. With only currentPage set to 2 the result is
        // {"currentPage":2}, because every other field is null and Gson skips nulls by default.
        return new Gson().toJson(this);
    }
}
