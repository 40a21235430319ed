/*
 * Serializable page of ResultCircleItem entries plus paging values, with plain getters and setters
 * and no logic of its own.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResultCircle implements Serializable {
    /**
     * Returned as stored, so it is null when never set. Callers iterating it need their own null
     * check.
     */
    private List<ResultCircleItem> list;
    /**
     * startIndex, endIndex, pageRows and allRows are strings, while currentPage and pageNum are
     * ints. The string fields must be parsed before any arithmetic, and a null or non-numeric
     * value will fail there.
     */
    private String startIndex;
    private String pageRows;
    private String allRows;
    private int currentPage;
    private String endIndex;
    private int pageNum;

    public List<ResultCircleItem> getList() {
        return list;
    }

    public void setList(List<ResultCircleItem> list) {
        this.list = list;
    }

    public String getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    public String getPageRows() {
        return pageRows;
    }

    public void setPageRows(String pageRows) {
        this.pageRows = pageRows;
    }

    public String getAllRows() {
        return allRows;
    }

    public void setAllRows(String allRows) {
        this.allRows = allRows;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(String endIndex) {
        this.endIndex = endIndex;
    }
}
