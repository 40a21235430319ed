/*
 * Carries a text id and a page number. The page is a primitive int, so it can never be null and
 * holds whatever the constructor or setter last gave it.
 */
package com.quanotor.partner.common_lib;

public class ReqDemandRecommendList {

    public ReqDemandRecommendList(String needsId, int currentPage) {
        this.needsId = needsId;
        this.currentPage = currentPage;
    }

    private String needsId;
    private int currentPage;

    public String getNeedsId() {
        return needsId;
    }

    public void setNeedsId(String needsId) {
        this.needsId = needsId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

}
