/*
 * Serializable request object for an agent's house list. It holds filters (house type, rent or
 * sale type, city and area codes) and paging values (rows per page and current page). The only
 * constructor takes all six values, so each instance starts fully populated, and setters change
 * single values afterwards.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

/**
 * 经纪人房源列表请求
 */

public class ReqAgencyHouseList implements Serializable{
    private Integer houseType;
    private Long rentSaleType;
    private String cityCode;
    private String areaCode;
    /**
     * All parameters are boxed, so any of them may be passed as null. Parameter order matters:
     * houseType, pageRows and currentPage are all Integer, so swapping them still compiles.
     */
    public ReqAgencyHouseList(Integer houseType, Long rentSaleType, String cityCode, String areaCode, Integer pageRows, Integer currentPage) {
        this.houseType = houseType;
        this.rentSaleType = rentSaleType;
        this.cityCode = cityCode;
        this.areaCode = areaCode;
        this.pageRows = pageRows;
        this.currentPage = currentPage;
    }

    public Integer getHouseType() {
        return houseType;
    }

    public void setHouseType(Integer houseType) {
        this.houseType = houseType;
    }

    public Long getRentSaleType() {
        return rentSaleType;
    }

    public void setRentSaleType(Long rentSaleType) {
        this.rentSaleType = rentSaleType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public Integer getPageRows() {
        return pageRows;
    }

    public void setPageRows(Integer pageRows) {
        this.pageRows = pageRows;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    private Integer pageRows;
    private Integer currentPage;

}
