/*
 * Holds an approval code and a page number.
 */
package com.quanotor.partner.common_lib;

public class ReqExamineApproveBean {

    private Integer approval;
    /**
     * Starts at 1, so a new instance sends page 1 unless setCurrentPage changes it; approval stays
     * null until it is set.
     */
    private Integer currentPage = 1;

    public Integer getApproval() {
        return approval;
    }

    public void setApproval(Integer approval) {
        this.approval = approval;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }
}
