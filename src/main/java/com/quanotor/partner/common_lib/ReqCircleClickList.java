/*
 * Request for one page of entries under a circle id. Both values are supplied at construction and
 * passed through without validation, and each can be replaced later through its setter.
 */
package com.quanotor.partner.common_lib;

public class ReqCircleClickList {

    private String circleId;
    private int currentPage;

    public ReqCircleClickList(String circleId, int currentPage) {
        this.circleId = circleId;
        this.currentPage = currentPage;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
