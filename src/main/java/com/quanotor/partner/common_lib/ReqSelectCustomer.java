/*
 * Holds a paged customer search for adding a customer relationship: page number, page size, an
 * optional name-or-phone keyword and a business type code. All four are set by the one
 * constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

/**
 * 添加客户关系
 */
public class ReqSelectCustomer implements Serializable{
   // Integer	是	当前页数
    private Integer currentPage;
   // Integer	是	每页个数
    private Integer pageRows;
   // String	否	搜索关键字，客户姓名或手机号码
    private String searchKey;
    // Integer	是	业务类型：1=自主开发 2=带看
    private Integer bussType;

    /**
     * Stores each argument as given, with no defaults. A null searchKey therefore stays null, and
     * out-of-range page values are not corrected.
     */
    public ReqSelectCustomer(Integer currentPage, Integer pageRows, String searchKey, Integer bussType) {
        this.currentPage = currentPage;
        this.pageRows = pageRows;
        this.searchKey = searchKey;
        this.bussType = bussType;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getPageRows() {
        return pageRows;
    }

    public void setPageRows(Integer pageRows) {
        this.pageRows = pageRows;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public Integer getBussType() {
        return bussType;
    }

    public void setBussType(Integer bussType) {
        this.bussType = bussType;
    }
}
