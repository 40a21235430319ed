/*
 * Paging request with a current page, a count and a row count per page. The one-argument
 * constructor leaves count at 0. pageRows is never set by a constructor, so it stays 0 unless
 * setPageRows is called.
 */
package com.quanotor.partner.common_lib;

public class ReqCircleLikes {

    private int currentPage;
    private int count;
    private int pageRows;


    public ReqCircleLikes(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Sets page and count; pageRows still needs its own setter call.
     */
    public ReqCircleLikes(int currentPage, int count) {
        this.currentPage = currentPage;
        this.count = count;
    }

    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPageRows() {
        return pageRows;
    }

    public int getCount() {
        return count;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
