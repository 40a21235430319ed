/*
 * Serializable page of listing results: paging counters plus a list of ResultHouse items reached
 * through getters. currentPage and allRows have no setters here, and allRows is held as text
 * rather than a number.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResultFactory implements Serializable {
    private int pageNum;
    private int currentPage;
    private String allRows;
    private PagerBean page;
    private List<ResultHouse> list;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getAllRows() {
        return allRows;
    }

    public PagerBean getPage() {
        return page;
    }

    public void setPage(PagerBean page) {
        this.page = page;
    }

    public List<ResultHouse> getList() {
        return list;
    }

    public void setList(List<ResultHouse> list) {
        this.list = list;
    }

}
