/*
 * Holds a house id and a page number. The constructor sets both, and setters can change them
 * afterwards.
 */
package com.quanotor.partner.common_lib;

public class ReqTraceList {
    private String houseId;
    private int currentPage; //当前页
    /**
     * This is the only constructor and it needs both values, so no no-argument construction is
     * possible.
     */
    public ReqTraceList(String houseId, int currentPage){
        this.houseId = houseId;
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }
}
