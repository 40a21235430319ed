/*
 * Gathers filter values for a paged search: user, keyword, branch, area and price bounds,
 * structure and three region codes. Each value has its own setter, and none is validated or linked
 * to another.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqSearchFactory implements Serializable {
    private int userId;
    private String keyword;
    private String branchId;
    private int currentPage;
    /**
     * The area and price bounds are plain ints with no check that min is at most max. An unset
     * bound is 0, so a receiver cannot tell a bound of 0 from a missing one.
     */
    private int areaMax;
    private int areaMin;
    private int priceMax;
    private int priceMin;
    private int structure;
    private String cityCode;
    private String areaCode;
    private String townCode;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setAreaMax(int areaMax) {
        this.areaMax = areaMax;
    }

    public void setAreaMin(int areaMin) {
        this.areaMin = areaMin;
    }

    public void setPriceMax(int priceMax) {
        this.priceMax = priceMax;
    }

    public void setPriceMin(int priceMin) {
        this.priceMin = priceMin;
    }

    public void setStructure(int structure) {
        this.structure = structure;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }
}
